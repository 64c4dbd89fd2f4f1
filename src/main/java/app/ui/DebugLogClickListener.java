/*
 * Click handler for DebugLogActivity chosen by variant: 0 closes the activity with finish, and
 * every other value reloads the shown entries through refreshLogs. The constructor takes the
 * activity first and the variant second.
 */
package app.ui;

import android.view.View;

import com.example.adblocker.ui.DebugLogActivity;

public final class DebugLogClickListener implements View.OnClickListener {
    public final int variant;
    public final DebugLogActivity activity;

    public DebugLogClickListener(DebugLogActivity debugLogActivity, int i) {
        this.variant = i;
        this.activity = debugLogActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        DebugLogActivity debugLogActivity = this.activity;
        switch (i) {
            case 0:
                debugLogActivity.finish();
                return;
            default:
                debugLogActivity.refreshLogs();
                return;
        }
    }
}
