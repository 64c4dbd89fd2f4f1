/*
 * Runs one of two actions, chosen by mode, when posted as a Runnable. Mode 0 passes the flag to
 * the main activity's updateProtectionStatus. Any other mode treats target as a View and calls
 * showSoftInput for it. When flag is true it first tries a controller built from the view's window
 * and returns if it gets one. It falls back to the InputMethodManager only when flag is false or
 * no controller is found.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.example.adblocker.ui.MainActivity;

import java.util.WeakHashMap;

public final class ViewActionRunnable implements Runnable {
    public final int mode;
    /**
     * In mode 0 this is the protection state passed on; in other modes it decides whether the
     * window-based path is tried first.
     */
    public final boolean flag;
    /**
     * Typed as KeyEvent.Callback so that both an Activity and a View can be stored; each mode
     * casts it back.
     */
    public final KeyEvent.Callback target;

    public ViewActionRunnable(KeyEvent.Callback target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        Object systemService = null;
        int mode = this.mode;
        boolean flag = this.flag;
        KeyEvent.Callback target = this.target;
        switch (mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                m2.j_2.f("this$0", mainActivity);
                mainActivity.updateProtectionStatus(flag);
                return;
            default:
                View view = (View) target;
                // Prefer the window insets controller; fall back to InputMethodManager
                if (flag) {
                    WeakHashMap<View, Q.M_2> animatorMap = Q.D_2.a;
                    Q.U_2 insetsController;
                    // Below API 30 the view's context is unwrapped through ContextWrapper layers
                    // until an Activity is reached, and that activity's window is used. A context
                    // that is neither, or an activity with no window, leaves the controller null.
                    if (Build.VERSION.SDK_INT < 30) {
                        Context context = view.getContext();
                        while (true) {
                            if (context instanceof ContextWrapper) {
                                if (!(context instanceof Activity)) {
                                    context = ((ContextWrapper) context).getBaseContext();
                                    continue;
                                }
                                Window window = ((Activity) context).getWindow();
                                if (window != null) {
                                    insetsController = new Q.U_2(window, view);
                                    break;
                                }
                            }
                            insetsController = null;
                            break;
                        }
                    } else {
                        insetsController = Q.D_2.o_2.c(view);
                    }
                    // A controller ends the method after its call, so the InputMethodManager path
                    // below runs only when flag is false or no controller was found.
                    if (insetsController != null) {
                        insetsController.a.c();
                        return;
                    }
                }
                Context context = view.getContext();
                Object lock = G.a_2.a;
                // From API 23 the service is fetched by class; on older versions a service name is
                // looked up first and passed to getSystemService.
                if (Build.VERSION.SDK_INT >= 23) {
                    systemService = androidx.core.content.ContextCompat.getSystemService(context, InputMethodManager.class);
                } else {
                    String serviceName;
                    if (Build.VERSION.SDK_INT >= 23) {
                        serviceName = androidx.core.content.ContextCompat.getSystemServiceName(context, InputMethodManager.class);
                    } else {
                        serviceName = G.a_2.f_2.a.get(InputMethodManager.class);
                    }
                    if (serviceName != null) {
                        systemService = context.getSystemService(serviceName);
                    }
                }
                ((InputMethodManager) systemService).showSoftInput(view, 1);
                return;
        }
    }
}
