/*
 * Its a() lets the paywall close only for a user with access: when the trial manager reports
 * access the activity finishes, and otherwise moveTaskToBack(true) sends the whole task to the
 * background with the paywall still on top.
 */
package app.ui;

import com.example.adblocker.licensing.TrialManager;
import com.example.adblocker.ui.PaywallActivity;

public final class PaywallBackCallback extends b.o_2 {
    public final PaywallActivity activity;

    public PaywallBackCallback(PaywallActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void a() {
        PaywallActivity activity = this.activity;
        TrialManager trialManager = activity.trialManager;
        if (trialManager == null) {
            m2.j_2.k("trialManager");
            throw null;
        }
        if (trialManager.getHasAccess()) {
            activity.finish();
            return;
        }
        activity.moveTaskToBack(true);
    }
}
