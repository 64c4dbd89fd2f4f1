package app.internal;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * priority 0 reports a font load failure with payload as the reason. Any other code passes payload
 * to the side sheet's u.
 */
public final class SideSheetRunnable implements Runnable {
    public final Object target;
    public final int priority, payload;

    public SideSheetRunnable(int payload, int priority, Object target) {
        this.priority = priority;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int priority = this.priority;
        int payload = this.payload;
        Object target = this.target;
        switch (priority) {
            case 0:
                ((ResourceFontLoader.Callback) target).onFontLoadFailed(payload);
                break;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                View view = (View) sideSheetBehavior.p.get();
                // Nothing happens when p.get() returns null.
                if (view != null) {
                    sideSheetBehavior.u(view, payload, false);
                    break;
                }
                break;
        }
    }
}
