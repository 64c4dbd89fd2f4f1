/*
 * Routes a click to one of three activity actions, chosen by the mode given at construction, and
 * casts target to the activity that mode expects. Mode 0 opens the paywall from the main screen,
 * with a reason that depends on whether the trial manager reports access. Mode 1 moves the
 * onboarding pager forward, or finishes onboarding on the last page. Mode 2 closes the payment web
 * view, and any other mode does nothing. Each mode must be paired with the matching target type,
 * or the cast in onClick throws ClassCastException.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.example.adblocker.licensing.TrialManager;
import com.example.adblocker.ui.MainActivity;
import com.example.adblocker.ui.OnboardingActivity;
import com.example.adblocker.ui.PaymentWebViewActivity;
import com.example.adblocker.ui.PaywallActivity;

import databinding.OnboardingBinding;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values outside 0 to 2 make the click a no-op.
     */
    public final int mode;
    /**
     * Holds the activity for the chosen mode; it is typed Object so one listener class can serve
     * three unrelated activities.
     */
    public final Object target;

    public ActionClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                m2.j_2.f("this$0", mainActivity);
                TrialManager trialManager = mainActivity.trialManager;
                // A trial manager that has not been assigned ends the click in an exception, and
                // no screen is opened.
                if (trialManager == null) {
                    m2.j_2.k("trialManager");
                    throw null;
                } else if (!trialManager.getHasAccess()) {
                    Intent expiredIntent = new Intent(mainActivity, PaywallActivity.class);
                    expiredIntent.putExtra("EXTRA_REASON", "TRIAL_EXPIRED");
                    if (m2.j_2.a("TRIAL_EXPIRED", "TRIAL_EXPIRED")) {
                        expiredIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    mainActivity.startActivity(expiredIntent);
                    return;
                } else {
                    Intent upgradeIntent = new Intent(mainActivity, PaywallActivity.class);
                    upgradeIntent.putExtra("EXTRA_REASON", "VOLUNTARY_UPGRADE");
                    if (m2.j_2.a("VOLUNTARY_UPGRADE", "TRIAL_EXPIRED")) {
                        upgradeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    mainActivity.startActivity(upgradeIntent);
                    return;
                }
            case 1:
                OnboardingActivity onboardingActivity = (OnboardingActivity) target;
                int onboardingArg = OnboardingActivity.ZERO;
                m2.j_2.f("this$0", onboardingActivity);
                OnboardingBinding onboardingBinding = onboardingActivity.binding;
                if (onboardingBinding != null) {
                    int currentItem = onboardingBinding.pager.getCurrentItem();
                    // With three pages, items 0 and 1 advance to the next item, while item 2, the
                    // last, finishes onboarding instead.
                    if (currentItem < onboardingActivity.pages.size() - 1) {
                        // The binding is read again from the activity before the pager moves, and
                        // a missing binding here also ends in an exception.
                        OnboardingBinding currentBinding = onboardingActivity.binding;
                        if (currentBinding != null) {
                            currentBinding.pager.setCurrentItem(currentItem + 1);
                            return;
                        } else {
                            m2.j_2.k("binding");
                            throw null;
                        }
                    } else {
                        onboardingActivity.finishOnboarding();
                        return;
                    }
                } else {
                    m2.j_2.k("binding");
                    throw null;
                }
            case 2:
                PaymentWebViewActivity paymentWebViewActivity = (PaymentWebViewActivity) target;
                int paymentArg = PaymentWebViewActivity.DEFAULT_CODE;
                m2.j_2.f("this$0", paymentWebViewActivity);
                // Finishing the activity is the only effect here; no mode uses the clicked view.
                paymentWebViewActivity.finish();
                return;
            default:
                return;
        }
    }
}
