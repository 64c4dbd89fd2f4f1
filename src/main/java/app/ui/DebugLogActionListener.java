package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertController;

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
        // Variant 0 reloads the logs. Any other value asks for confirmation before clearing.
        switch (i) {
            case 0:
                debugLogActivity.refreshLogs();
                return;
            default:
                androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(debugLogActivity, 2131820546);
                AlertController.b_2 params = builder.a;
                params.d = "Clear DNS Log";
                params.f = "Are you sure you want to clear all DNS log entries from memory and disk?";
                // Logs are cleared only when Clear is pressed. Cancel just dismisses the dialog.
                builder.c("Clear", new ConfirmDialogListener(0, debugLogActivity));
                builder.b("Cancel", null);
                builder.d();
                return;
        }
    }
}
