package callbacks;

import com.example.adblocker.R;
import com.example.adblocker.ui.DebugLogActivity;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

/** The All / Blocked / Allowed chips of the DNS debug log: each sets the filter mode. */
public final class ChipCheckedListener implements ChipGroup.OnCheckedStateChangeListener {
    public final DebugLogActivity activity;

    public ChipCheckedListener(DebugLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        int checked = checkedIds.isEmpty() ? R.id.chip_all : checkedIds.get(0);
        if (checked == R.id.chip_blocked) {
            activity.filterMode = DebugLogActivity.FilterMode.BLOCKED;
        } else if (checked == R.id.chip_allowed) {
            activity.filterMode = DebugLogActivity.FilterMode.ALLOWED;
        } else {
            activity.filterMode = DebugLogActivity.FilterMode.ALL;
        }
        activity.applyFilters();
    }
}
