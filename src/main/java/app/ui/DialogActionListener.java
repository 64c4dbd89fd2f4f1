package app.ui;

import android.content.DialogInterface;

import com.example.adblocker.ui.PaymentWebViewActivity;
import com.example.adblocker.update.AppUpdateManager;

/**
 * One listener for two dialogs, chosen by kind. Kind 0 needs a PaymentWebViewActivity target; any
 * other kind needs a Function0. A mismatched target throws ClassCastException.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                    int defaultCode = PaymentWebViewActivity.DEFAULT_CODE;
                    PaymentWebViewActivity activity = (PaymentWebViewActivity) this.target;
                    m2.j_2.f("this$0", activity);
                    // The dialog is dismissed before the activity finishes, so no dialog window
                    // stays attached to a finishing activity.
                    dialog.dismiss();
                    activity.finish();

                break;
            default:
                // The dialog and button index go to AppUpdateManager unchanged.
                AppUpdateManager.onRetrySettingsClick((kotlin.jvm.functions.Function0) this.target, dialog, which);

                break;
        }
    }
}
