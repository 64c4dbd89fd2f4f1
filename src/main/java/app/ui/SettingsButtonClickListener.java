/*
 * Three more SettingsFragment buttons chosen by variant. 0 starts a blocklist update, 1 opens
 * DebugLogActivity, and any other value opens the paywall in a mode that depends on whether
 * TrialManager reports access. The update branch disables and relabels the button, starts
 * UpdateBlocklistsJob on the fragment's viewModel, and posts UpdateButtonRestoreRunnable to run
 * five seconds later.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.adblocker.licensing.TrialManager;
import com.example.adblocker.ui.DebugLogActivity;
import com.example.adblocker.ui.PaywallActivity;
import com.example.adblocker.ui.SettingsFragment;

import databinding.SettingsBinding;

public final class SettingsButtonClickListener implements View.OnClickListener {
    public final int variant;
    public final SettingsFragment fragment;

    public SettingsButtonClickListener(SettingsFragment settingsFragment, int i) {
        this.variant = i;
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context;
        String mode;
        switch (this.variant) {
            case 0:
                SettingsFragment settingsFragment = this.fragment;
                SettingsBinding binding = settingsFragment.binding;
                // Disabling the button first means repeated taps within the next five seconds
                // cannot start further updates.
                binding.updateButton.setEnabled(false);
                SettingsBinding binding2 = settingsFragment.binding;
                binding2.updateButton.setText("Updating...");
                RulesViewModel mainViewModel = settingsFragment.viewModel;
                D0.L_2.W(C0.d_2.u(mainViewModel), null, null, new UpdateBlocklistsJob(mainViewModel, null), 3);
                Toast.makeText(settingsFragment.I(), "Blocklist update started", 0).show();
                SettingsBinding binding3 = settingsFragment.binding;
                // The restore is timed at 5000 ms and not tied to the job's completion, so the
                // button can come back before or after the update actually finishes.
                binding3.updateButton.postDelayed(new UpdateButtonRestoreRunnable(15, settingsFragment), 5000L);
                return;
            case 1:
                SettingsFragment settingsFragment2 = this.fragment;
                context = settingsFragment2.I();
                context.startActivity(new Intent(context, DebugLogActivity.class));
                return;
            default:
                SettingsFragment settingsFragment3 = this.fragment;
                // A user who has access sees the paywall as "VOLUNTARY_UPGRADE"; a user without
                // access sees it as "TRIAL_EXPIRED".
                if (TrialManager.Companion.getInstance(settingsFragment3.I()).getHasAccess()) {
                    context = settingsFragment3.I();
                    mode = "VOLUNTARY_UPGRADE";
                } else {
                    context = settingsFragment3.I();
                    mode = "TRIAL_EXPIRED";
                }
                PaywallActivity.Launcher.launchPaywall(context, mode);
                return;
        }
    }
}
