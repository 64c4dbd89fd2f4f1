package app.ui;

import com.example.adblocker.ui.SettingsFragment;

import databinding.SettingsBinding;

/** Posted 5 s after a blocklist update starts (mode 15): gives the settings screen its update button back. */
public final class UpdateButtonRestoreRunnable implements Runnable {
    public final int mode;
    public final SettingsFragment fragment;

    public UpdateButtonRestoreRunnable(int mode, SettingsFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SettingsBinding binding = fragment.binding;
        // The view may be gone by the time this runs.
        if (binding != null) {
            binding.updateButton.setEnabled(true);
            binding.updateButton.setText("Update blocklists now");
        }
    }
}
