package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import com.example.adblocker.ui.MainActivity;
import com.example.adblocker.ui.OnboardingActivity;
import com.example.adblocker.ui.SettingsFragment;

public final class SettingsActionClickListener implements View.OnClickListener {
    public final int variant;
    public final SettingsFragment fragment;

    public SettingsActionClickListener(SettingsFragment settingsFragment, int i) {
        this.variant = i;
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        e0.n_2 hostActivity;
        MainActivity mainActivity;
        e0.l_2 settingsFragment = this.fragment;
        // Variant 0 asks before resetting statistics, 1 checks for app updates, and anything else
        // reopens onboarding.
        switch (this.variant) {
            case 0:
                androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(settingsFragment.I(), 2131820546);
                AlertController.b_2 params = builder.a;
                params.d = "Reset Statistics";
                params.f = "Are you sure you want to reset all statistics? This action cannot be undone.";
                // Only the Reset button triggers the reset, through the default branch of
                // ConfirmDialogListener. Cancel has no listener and only dismisses the dialog.
                builder.c("Reset", new ConfirmDialogListener(3, settingsFragment));
                builder.b("Cancel", null);
                builder.d();
                return;
            case 1:
                Toast.makeText(settingsFragment.I(), "Checking for updates...", 0).show();
                e0.r_2 host = settingsFragment.s;
                // If the fragment has no host, or its host is not MainActivity, the toast is shown
                // but no update check runs.
                if (host != null) {
                    hostActivity = (e0.n_2) host.a;
                } else {
                    hostActivity = null;
                }
                if (hostActivity instanceof MainActivity) {
                    mainActivity = (MainActivity) hostActivity;
                } else {
                    mainActivity = null;
                }
                if (mainActivity != null) {
                    mainActivity.checkForAppUpdate(true);
                    return;
                }
                return;
            default:
                Context context = settingsFragment.I();
                Intent intent = new Intent(context, OnboardingActivity.class);
                // Opens onboarding with extra_standalone set to true.
                intent.putExtra("extra_standalone", true);
                context.startActivity(intent);
                return;
        }
    }
}
