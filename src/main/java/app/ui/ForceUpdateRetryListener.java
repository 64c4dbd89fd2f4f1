/*
 * Buttons for ForceUpdateActivity chosen by variant. Variant 0 retries after a lost connection: if
 * updateManager now reports internet, it shows a toast, refreshes the update views and starts the
 * download; otherwise it only says the device is still offline. Any other value calls
 * installUpdate.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.example.adblocker.ui.ForceUpdateActivity;
import com.example.adblocker.update.AppUpdateManager;

public final class ForceUpdateRetryListener implements View.OnClickListener {
    public final int variant;
    public final ForceUpdateActivity activity;

    public ForceUpdateRetryListener(ForceUpdateActivity forceUpdateActivity, int i) {
        this.variant = i;
        this.activity = forceUpdateActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        ForceUpdateActivity forceUpdateActivity = this.activity;
        switch (i) {
            case 0:
                AppUpdateManager appUpdateManager = forceUpdateActivity.updateManager;
                if (appUpdateManager.isInternetAvailable()) {
                    Toast.makeText(forceUpdateActivity, "Internet connection restored!", 0).show();
                    forceUpdateActivity.refreshUpdateViews();
                    forceUpdateActivity.startDownload();
                    return;
                }
                // The offline path changes nothing but the toast, so the user can simply tap retry
                // again.
                Toast.makeText(forceUpdateActivity, "Still offline. Please connect to Wi-Fi or mobile data.", 0).show();
                return;
            default:
                forceUpdateActivity.installUpdate();
                return;
        }
    }
}
