/*
 * Handles the two log buttons of DebugLogActivity: one exports through exportLog, the other opens
 * a confirmation dialog before any clearing. The dialog's "Clear" button carries a
 * ConfirmDialogListener, which does the actual clearing, so nothing is deleted unless the user
 * confirms. "Cancel" has no listener and simply closes the dialog.
 */
package app.ui;

import android.view.View;


import com.example.adblocker.ui.DebugLogActivity;

public final class DebugLogActionListener implements View.OnClickListener {
    public final int variant;
    public final DebugLogActivity activity;

    public DebugLogActionListener(DebugLogActivity debugLogActivity, int i) {
        this.variant = i;
        this.activity = debugLogActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        DebugLogActivity debugLogActivity = this.activity;
        // Variant 0 exports the log. Any other value asks for confirmation before clearing.
        switch (i) {
            case 0:
                debugLogActivity.exportLog();
                return;
            default:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(debugLogActivity, 2131820546);
                builder.setTitle("Clear DNS Log");
                builder.setMessage("Are you sure you want to clear all DNS log entries from memory and disk?");
                // ConfirmDialogListener's variant 0 casts its target to DebugLogActivity, which is
                // why the activity itself is passed.
                builder.setPositiveButton("Clear", new ConfirmDialogListener(0, debugLogActivity));
                builder.setNegativeButton("Cancel", null);
                builder.show();
                return;
        }
    }
}
