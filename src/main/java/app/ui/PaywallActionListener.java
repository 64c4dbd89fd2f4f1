/*
 * Dispatches paywall clicks by the action code given at construction: 0 closes the activity, 1
 * opens the monthly payment flow, and any other code opens the lifetime payment flow.
 */
package app.ui;

import android.view.View;

import com.example.adblocker.licensing.SubscriptionType;
import com.example.adblocker.licensing.TrialManager;
import com.example.adblocker.ui.PaywallActivity;

public final class PaywallActionListener implements View.OnClickListener {
    public final int action;
    public final PaywallActivity activity;

    public PaywallActionListener(PaywallActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (this.action) {
            case 0:
                    int defaultIndex = PaywallActivity.DEFAULT_INDEX;
                    m2.j_2.f("this$0", this.activity);
                    this.activity.finish();

                break;
            case 1:
                    int defaultIndex2 = PaywallActivity.DEFAULT_INDEX;
                    PaywallActivity paywallActivity = this.activity;
                    m2.j_2.f("this$0", paywallActivity);
                    // trialManager is a PaywallActivity field; if it has not been set yet, this
                    // branch reaches throw null instead of opening a flow.
                    TrialManager trialManager = paywallActivity.trialManager;
                    if (trialManager == null) {
                        m2.j_2.k("trialManager");
                        throw null;
                    }
                    // A user whose subscription type is already MONTHLY gets no reaction; any
                    // other type opens the monthly flow.
                    if (trialManager.getSubscriptionType() != SubscriptionType.MONTHLY) {
                        this.activity.openPaymentFlow("MONTHLY");
                    }


                break;
            // Every code other than 0 and 1 lands here, so an unexpected code opens the lifetime
            // flow rather than failing.
            default:
                    int defaultIndex3 = PaywallActivity.DEFAULT_INDEX;
                    m2.j_2.f("this$0", this.activity);
                    this.activity.openPaymentFlow("LIFETIME");

                break;
        }
    }
}
