/*
 * Replaces the WebView's JavaScript alert with an AlertDialog on the payment activity that shows
 * the page's message and one positive button. That button goes through ConfirmDialogListener with
 * kind 2 and the JsResult, and cancelling the dialog goes to JsCancelListener, which cancels the
 * JsResult. Returning true marks the alert as handled here.
 */
package app.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;


import com.example.adblocker.ui.PaymentWebViewActivity;

public final class AlertWebChromeClient extends WebChromeClient {
    public static final int DEFAULT_CODE = 0;
    public final PaymentWebViewActivity activity;

    public AlertWebChromeClient(PaymentWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
        builder.setMessage(message);
        ConfirmDialogListener listener = new ConfirmDialogListener(2, result);
        builder.setPositiveButton(17039370, listener);
        builder.setOnCancelListener(new JsCancelListener(result));
        builder.show();
        return true;
    }
}
