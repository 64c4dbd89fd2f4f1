/*
 * Confirms a payment from a dialog button by passing the stored payment reference and plan to the
 * activity's verifyPaymentAndUnlock. Both values are fixed when the listener is built, so each
 * listener instance always verifies the same reference and plan pair.
 */
package app.ui;

import android.content.DialogInterface;

import com.example.adblocker.ui.PaymentWebViewActivity;

public final class PaymentConfirmListener implements DialogInterface.OnClickListener {
    public final PaymentWebViewActivity activity;
    public final String payRef;
    public final String plan;

    public PaymentConfirmListener(PaymentWebViewActivity activity, String payRef, String plan) {
        this.activity = activity;
        this.payRef = payRef;
        this.plan = plan;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultCode = PaymentWebViewActivity.DEFAULT_CODE;
        PaymentWebViewActivity activity = this.activity;
        m2.j_2.f("this$0", activity);
        String payRef = this.payRef;
        m2.j_2.f("$payRef", payRef);
        String plan = this.plan;
        m2.j_2.f("$plan", plan);
        activity.verifyPaymentAndUnlock(payRef, plan);
    }
}
