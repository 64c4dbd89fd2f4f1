/*
 * Two ForceUpdateActivity buttons selected by variant. Variant 0 starts the download only when
 * updateManager reports internet access, and otherwise calls refreshUpdateViews instead. Any other
 * value opens the update's landing page URL with an ACTION_VIEW intent, and shows a "Cannot open
 * browser" toast if that launch fails.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.example.adblocker.ui.ForceUpdateActivity;
import com.example.adblocker.update.AppUpdateManager;

public final class ForceUpdateActionListener implements View.OnClickListener {
    public final int variant;
    public final ForceUpdateActivity activity;

    public ForceUpdateActionListener(ForceUpdateActivity forceUpdateActivity, int i) {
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
                // Connectivity is checked first so no download is started while offline.
                if (appUpdateManager.isInternetAvailable()) {
                    forceUpdateActivity.startDownload();
                    return;
                } else {
                    forceUpdateActivity.refreshUpdateViews();
                    return;
                }
            default:
                // Any exception from parsing the URL or starting the activity, such as no app
                // being able to handle the intent, is caught and turned into the toast, so this
                // click cannot crash the activity.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(forceUpdateActivity.updateInfo.getLandingPageUrl()));
                    intent.addFlags(268435456);
                    forceUpdateActivity.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    Toast.makeText(forceUpdateActivity, "Cannot open browser", 0).show();
                    return;
                }
        }
    }
}
