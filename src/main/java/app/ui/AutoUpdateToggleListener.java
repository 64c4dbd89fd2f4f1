/*
 * Keeps the "auto_update" preference and WorkManager's periodic BlocklistUpdateWorker job in step
 * with a switch. Each toggle writes the preference first and then either enqueues or cancels the
 * unique work, so the stored flag and the schedule always change together.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.example.adblocker.ui.SettingsFragment;
import com.example.adblocker.worker.BlocklistUpdateWorker;

import java.util.concurrent.TimeUnit;

public final class AutoUpdateToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences prefs;
    public final SettingsFragment fragment;

    public AutoUpdateToggleListener(SharedPreferences sharedPreferences, SettingsFragment settingsFragment) {
        this.prefs = sharedPreferences;
        this.fragment = settingsFragment;
    }

    // Schedules a daily blocklist update when enabled, cancels it when disabled
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        e0.l_2 settingsFragment = this.fragment;
        // apply() writes asynchronously; the scheduling below neither waits for it nor reads the
        // preference back.
        this.prefs.edit().putBoolean("auto_update", z).apply();
        if (z) {
            // Daily, on a connected network. Work is enqueued under the unique name
            // "blocklist_update" with KEEP. The cancel branch must use the same name.
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            // With a period of one day, WorkManager may run the worker at any point within each
            // interval, and only while the network constraint holds.
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(BlocklistUpdateWorker.class, 1L, TimeUnit.DAYS)
                    .setConstraints(constraints).build();
            WorkManager.getInstance(settingsFragment.I())
                    .enqueueUniquePeriodicWork("blocklist_update", ExistingPeriodicWorkPolicy.KEEP, request);
        } else {
            // Cancelling by unique name removes the periodic work whichever request object
            // enqueued it.
            WorkManager.getInstance(settingsFragment.I()).cancelUniqueWork("blocklist_update");
        }
    }
}
