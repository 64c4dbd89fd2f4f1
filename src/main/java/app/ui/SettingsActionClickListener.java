/*
 * Three settings actions for a SettingsFragment, picked by variant. Variant 0 asks for
 * confirmation and leaves the reset to ConfirmDialogListener. Variant 1 shows a toast and asks the
 * host MainActivity to check for an app update. Any other value starts OnboardingActivity with
 * "extra_standalone" set to true.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;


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
        androidx.fragment.app.FragmentActivity hostActivity;
        MainActivity mainActivity;
        e0.l_2 settingsFragment = this.fragment;
        switch (this.variant) {
            case 0:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(settingsFragment.I(), 2131820546);
                builder.setTitle("Reset Statistics");
                builder.setMessage("Are you sure you want to reset all statistics? This action cannot be undone.");
                // Variant 3 falls into ConfirmDialogListener's default branch, which expects this
                // SettingsFragment and resets statistics; cancelling leaves everything as it is.
                builder.setPositiveButton("Reset", new ConfirmDialogListener(3, settingsFragment));
                builder.setNegativeButton("Cancel", null);
                builder.show();
                return;
            case 1:
                Toast.makeText(settingsFragment.I(), "Checking for updates...", 0).show();
                hostActivity = settingsFragment.getActivity();
                // instanceof is false both for another host activity and for a null result, so in
                // either case the update check is skipped silently after the toast.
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
                intent.putExtra("extra_standalone", true);
                context.startActivity(intent);
                return;
        }
    }
}
