package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.example.adblocker.ui.MainActivity;
import com.example.adblocker.vpn.AdBlockVpnService;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import app.databinding.DebugLogBinding;

/**
 * Result handler for the VPN consent request. On approval it starts the VPN service; otherwise it
 * shows an explanatory snackbar.
 */
public final class VpnPermissionCallback implements s1.g_2.b_2, d.b_2 {
    public final MainActivity activity;

    public VpnPermissionCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void a(Object obj) {
        int layoutId;
        int nextMatches;
        MainActivity mainActivity = this.activity;
        d.a_2 result = (d.a_2) obj;
        int mainArg = MainActivity.DUMMY_ARG;
        m2.j_2.f("this$0", mainActivity);
        // Only c == -1, the value of Activity.RESULT_OK, reaches the service start at the end. Any
        // other value shows the explanation instead.
        if (result.c != -1) {
            DebugLogBinding debugLogBinding = mainActivity.binding;
            if (debugLogBinding != null) {
                // rootLayout is cast to CoordinatorLayout, so the walk below matches on its first
                // pass. If it is null, no parent is found and the IllegalArgumentException below
                // is thrown.
                View view = (CoordinatorLayout) debugLogBinding.rootLayout;
                int[] snackbarAttrs = Snackbar.B;
                ViewGroup viewGroup = null;
                // Walk up to a CoordinatorLayout or the content frame to host the snackbar
                while (true) {
                    if (view instanceof CoordinatorLayout) {
                        viewGroup = (ViewGroup) view;
                        break;
                    }
                    if (view instanceof FrameLayout) {
                        // Other FrameLayouts are kept as a fallback while the walk continues
                        // upward, so the outermost one seen wins if no coordinator or content
                        // frame is found.
                        if (view.getId() == 16908290) {
                            viewGroup = (ViewGroup) view;
                            break;
                        }
                        viewGroup = (ViewGroup) view;
                    }
                    if (view != null) {
                        ViewParent parent = view.getParent();
                        if (parent instanceof View) {
                            view = (View) parent;
                        } else {
                            view = null;
                        }
                    }
                    if (view == null) {
                        break;
                    }
                }
                if (viewGroup != null) {
                    Context context = viewGroup.getContext();
                    LayoutInflater from = LayoutInflater.from(context);
                    TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Snackbar.B);
                    int firstAttrId = obtainStyledAttributes.getResourceId(0, -1);
                    int secondAttrId = obtainStyledAttributes.getResourceId(1, -1);
                    obtainStyledAttributes.recycle();
                    // If either theme attribute is missing, the design layout is used; otherwise
                    // the Material one.
                    if (firstAttrId == -1 || secondAttrId == -1) {
                        layoutId = com.google.android.material.R.layout.design_layout_snackbar_include;
                    } else {
                        layoutId = com.google.android.material.R.layout.mtrl_layout_snackbar_include;
                    }
                    SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) from.inflate(layoutId, viewGroup, false);
                    Snackbar snackbar = new Snackbar(context, viewGroup, snackbarContentLayout, snackbarContentLayout);
                    ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getMessageView().setText("VPN permission is required to block ads system-wide. The app creates a local VPN to filter DNS requests — no data leaves your device.");
                    snackbar.k = 0;
                    int duration = snackbar.g();
                    BaseTransientBottomBar.c callback = snackbar.t;
                    com.google.android.material.snackbar.g_2 manager = com.google.android.material.snackbar.g_2.b();
                    // The manager lock guards both the current and the queued record. A snackbar
                    // already current only gets its duration updated and its timeout restarted.
                    synchronized (manager.a) {
                        if (manager.c(callback)) {
                            com.google.android.material.snackbar.g_2.c_2 currentRecord = manager.c;
                            currentRecord.b = duration;
                            manager.b.removeCallbacksAndMessages(currentRecord);
                            manager.f(manager.c);
                        } else {
                            // A queued record for the same callback is reused with the new
                            // duration; otherwise a new record replaces whatever was queued.
                            com.google.android.material.snackbar.g_2.c_2 nextRecord = manager.d;
                            if (nextRecord == null || callback == null || nextRecord.a.get() != callback) {
                                nextMatches = 0;
                            } else {
                                nextMatches = 1;
                            }
                            if (nextMatches != 0) {
                                manager.d.b = duration;
                            } else {
                                manager.d = new com.google.android.material.snackbar.g_2.c_2(duration, callback);
                            }
                            com.google.android.material.snackbar.g_2.c_2 activeRecord = manager.c;
                            // The queued record becomes current at once only when there is no
                            // current record or a(activeRecord, 4) returns false. Otherwise it
                            // stays queued.
                            if (activeRecord == null || !manager.a(activeRecord, 4)) {
                                manager.c = null;
                                com.google.android.material.snackbar.g_2.c_2 queuedRecord = manager.d;
                                if (queuedRecord != null) {
                                    manager.c = queuedRecord;
                                    manager.d = null;
                                    com.google.android.material.snackbar.g_2.b_2 snackbarCallback = queuedRecord.a.get();
                                    if (snackbarCallback != null) {
                                        snackbarCallback.a();
                                    } else {
                                        // If the callback has been collected, current is cleared
                                        // so no record stays marked as showing.
                                        manager.c = null;
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
            }
            m2.j_2.k("binding");
            throw null;
        }
        Intent action = new Intent(mainActivity, AdBlockVpnService.class).setAction("com.example.adblocker.START_VPN");
        if (Build.VERSION.SDK_INT >= 26) {
            E1.h_2.m(mainActivity, action);
        } else {
            mainActivity.startService(action);
        }
    }
}
