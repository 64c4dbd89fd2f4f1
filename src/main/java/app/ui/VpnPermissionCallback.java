/*
 * Serves two MainActivity callbacks. As the result callback for the VPN consent screen, it starts
 * the VPN service when the result code is -1, and otherwise shows a snackbar explaining why the
 * permission is needed. As the bottom navigation listener, it shows RulesFragment or
 * SettingsFragment through the activity. For any other item it hides the fragment container and
 * shows the home scroll view.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.example.adblocker.R;
import com.example.adblocker.ui.MainActivity;
import com.example.adblocker.ui.SettingsFragment;
import com.example.adblocker.vpn.AdBlockVpnService;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;

import databinding.ActivityMainBinding;

public final class VpnPermissionCallback implements NavigationBarView.OnItemSelectedListener, ActivityResultCallback<ActivityResult> {
    /**
     * Used by both callbacks: its binding hosts the snackbar, it starts the service, and it
     * switches the fragments.
     */
    public final MainActivity activity;

    public VpnPermissionCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        MainActivity mainActivity = this.activity;
        ActivityResult result = obj;
        m2.j_2.f("this$0", mainActivity);
        // Only a result code of -1, the value of Activity.RESULT_OK, reaches the service start at the end. Any
        // other value shows the explanation instead.
        if (result.getResultCode() != -1) {
            // A binding that has not been assigned ends in throw null, and no message is shown.
            ActivityMainBinding debugLogBinding = mainActivity.binding;
            if (debugLogBinding != null) {
                // The start view is itself cast to CoordinatorLayout, so the walk below ends on
                // its first pass.
                View view = (CoordinatorLayout) debugLogBinding.rootLayout;
                ViewGroup viewGroup = null;
                // Walk up to a CoordinatorLayout or the content frame to host the snackbar
                while (true) {
                    if (view instanceof CoordinatorLayout) {
                        viewGroup = (ViewGroup) view;
                        break;
                    }
                    if (view instanceof FrameLayout) {
                        if (view.getId() == 16908290) {
                            viewGroup = (ViewGroup) view;
                            break;
                        }
                        // A FrameLayout that does not have the target ID is kept as a fallback
                        // while the walk goes on upward, so the last one passed is used if the
                        // parents run out.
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
                    Snackbar.make(viewGroup, "VPN permission is required to block ads system-wide. The app creates a local VPN to filter DNS requests — no data leaves your device.", Snackbar.LENGTH_LONG).show();
                    return;
                }
                // Reached only when the walk finds no CoordinatorLayout and no FrameLayout at all.
                throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
            }
            m2.j_2.k("binding");
            throw null;
        }
        // This is the same start sequence as the protection toggle in ClickDispatcher mode 1,
        // reached here once consent has been given.
        Intent action = new Intent(mainActivity, AdBlockVpnService.class).setAction("com.example.adblocker.START_VPN");
        if (Build.VERSION.SDK_INT >= 26) {
            androidx.core.content.ContextCompat.startForegroundService(mainActivity, action);
        } else {
            mainActivity.startService(action);
        }
    }

    /** Bottom navigation: protection shows the home content, the other items their fragments. */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        MainActivity mainActivity = this.activity;
        int itemId = item.getItemId();
        if (itemId == R.id.nav_rules) {
            // Each selection creates a new fragment instance, so state from an earlier visit is
            // not carried over by this listener.
            mainActivity.showFragment(new RulesFragment());
        } else if (itemId == R.id.nav_settings) {
            mainActivity.showFragment(new SettingsFragment());
        } else {
            mainActivity.binding.fragmentContainer.setVisibility(View.GONE);
            mainActivity.binding.homeScroll.setVisibility(View.VISIBLE);
        }
        // Returning true for every item marks it as selected, including items that fall through to
        // the home branch.
        return true;
    }
}
