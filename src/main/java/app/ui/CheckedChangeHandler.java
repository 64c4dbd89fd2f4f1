package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int variant;
    public final Object target;

    public CheckedChangeHandler(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Variant 0 needs a SharedPreferences target. Any other value needs a Chip, and a
        // mismatched target fails the cast.
        switch (this.variant) {
            case 0:
                SharedPreferences sharedPreferences = (SharedPreferences) this.target;
                sharedPreferences.edit().putBoolean("show_notification", z).apply();
                return;
            default:
                Chip chip = (Chip) this.target;
                // Let the owning chip group update its selection before the user listener runs
                q1.i_2.a_2<Chip> groupListener = chip.j;
                if (groupListener != null) {
                    q1.b_2 group = ((q1.a_2) (Object) groupListener).a;
                    // Checking calls a(chip) and unchecking calls e(chip, group.e). d() runs only
                    // when that call returns true.
                    if (z ? group.a(chip) : group.e(chip, group.e)) {
                        group.d();
                    }
                }
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.i_3;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
                    return;
                }
                return;
        }
    }
}
