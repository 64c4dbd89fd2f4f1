/*
 * Reacts to a pick in DebugLogActivity's app filter list. It stores the chosen label in the
 * activity's appFilter field and then calls applyFilters, so the new filter is in place before the
 * refresh runs.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.adblocker.ui.DebugLogActivity;

public final class AppFilterItemClickListener implements AdapterView.OnItemClickListener {
    public final DebugLogActivity activity;

    public AppFilterItemClickListener(DebugLogActivity debugLogActivity) {
        this.activity = debugLogActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        DebugLogActivity debugLogActivity = this.activity;
        Object itemAtPosition = adapterView.getItemAtPosition(i);
        // Items that are not Strings, null included, fall back to "All Apps", so appFilter is
        // never left null.
        String str = itemAtPosition instanceof String ? (String) itemAtPosition : null;
        if (str == null) {
            str = "All Apps";
        }
        debugLogActivity.appFilter = str;
        debugLogActivity.applyFilters();
    }
}
