/*
 * Reports a failed font load: when priority is 0, run passes payload to the onFontLoadFailed
 * method of target, a ResourceFontLoader.Callback; any other priority does nothing.
 */
package app.internal;

import android.view.View;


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
                break;
        }
    }
}
