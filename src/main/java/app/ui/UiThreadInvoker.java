/*
 * Takes a boolean through the one-argument function interface and posts it to the main activity's
 * UI thread as ViewActionRunnable mode 0, which passes it on to updateProtectionStatus.
 */
package app.ui;

import android.app.Activity;

import com.example.adblocker.ui.MainActivity;

public final class UiThreadInvoker extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MainActivity activity;

    public UiThreadInvoker(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Boolean: any other type fails the cast, and null fails on
        // unboxing.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        Activity activity = this.activity;
        activity.runOnUiThread(new ViewActionRunnable(activity, booleanValue, 0));
        return kotlin.Unit.INSTANCE;
    }
}
