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

/**
 * Mode 0 passes flag to MainActivity's protection status update. Any other mode shows the soft
 * keyboard for the target view.
 */
public final class ViewActionRunnable implements Runnable {
    public final int mode;
    public final boolean flag;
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
                int mainArg = MainActivity.DUMMY_ARG;
                mainActivity.updateProtectionStatus(flag);
                return;
            default:
                return;
        }
    }
}
