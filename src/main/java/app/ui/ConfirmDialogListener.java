/*
 * One dialog-button listener shared by four confirmations, with variant choosing both the action
 * and the type of target. Variant 0 clears the connection log for a DebugLogActivity, 1 dismisses
 * the dialog and finishes a PaymentWebViewActivity, and 2 confirms a WebView JsResult. Any other
 * value resets statistics through a SettingsFragment's viewModel. A caller that pairs a variant
 * with the wrong target type gets a ClassCastException only when the button is clicked.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;
import android.widget.Toast;

import com.example.adblocker.logger.ConnectionLogger;
import com.example.adblocker.ui.DebugLogActivity;
import com.example.adblocker.ui.PaymentWebViewActivity;
import com.example.adblocker.ui.SettingsFragment;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final Object target;

    public ConfirmDialogListener(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.variant) {
            case 0:
                DebugLogActivity debugLogActivity = (DebugLogActivity) this.target;
                ConnectionLogger.Companion.getInstance(debugLogActivity).clearLogs();
                Toast.makeText(debugLogActivity, "DNS log cleared", 0).show();
                return;
            case 1:
                PaymentWebViewActivity paymentWebViewActivity = (PaymentWebViewActivity) this.target;
                dialogInterface.dismiss();
                paymentWebViewActivity.finish();
                return;
            case 2:
                JsResult jsResult = (JsResult) this.target;
                // A null JsResult is tolerated: the click then does nothing.
                if (jsResult != null) {
                    jsResult.confirm();
                    return;
                }
                return;
            default:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                RulesViewModel mainViewModel = settingsFragment.viewModel;
                D0.L_2.W(C0.d_2.u(mainViewModel), null, null, new ResetStatsCoroutine(mainViewModel, null), 3);
                // The toast appears as soon as the call above returns; nothing here checks whether
                // the reset succeeded.
                Toast.makeText(settingsFragment.I(), "Statistics reset", 0).show();
                return;
        }
    }
}
