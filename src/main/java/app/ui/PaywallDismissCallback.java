/*
 * A one-argument function that finishes the paywall activity when called with true and does
 * nothing on false, returning Unit either way. The argument must be a Boolean or the cast throws.
 */
package app.ui;

import com.example.adblocker.ui.PaywallActivity;

public final class PaywallDismissCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PaywallActivity activity;

    public PaywallDismissCallback(PaywallActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            this.activity.finish();
        }
        return kotlin.Unit.INSTANCE;
    }
}
