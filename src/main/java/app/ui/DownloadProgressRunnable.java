/*
 * Applies one DownloadState to the update dialog's views. Progress updates the bar, percent and
 * size labels. Success records the APK in the shared holder, replaces the progress section with
 * the completed layout and starts installation through MainActivity. Failed reveals a retry button
 * that restarts the download. The holder is the same Ref.ObjectRef handed to
 * UpdateDialogButtonListener, so a file recorded here is what that listener later installs; states
 * other than these three leave the views untouched.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.example.adblocker.ui.MainActivity;
import com.example.adblocker.update.AppUpdateInfo;
import com.example.adblocker.update.DownloadState;

import java.io.File;
import java.util.Arrays;

import databinding.DialogUpdateBinding;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import kotlin.jvm.internal.Ref;
import runtime.ParamChecks;

public final class DownloadProgressRunnable implements Runnable {
    public final DownloadState state;
    public final DialogUpdateBinding binding;
    /**
     * Mutable holder shared with the dialog's button listeners; its element is written here on
     * Success and read by the install action.
     */
    public final Ref.ObjectRef fileHolder;
    public final MainActivity activity;
    public final AppUpdateInfo updateInfo;

    public DownloadProgressRunnable(DownloadState downloadState, DialogUpdateBinding dialogUpdateBinding, Ref.ObjectRef downloadHolder, MainActivity mainActivity, AppUpdateInfo appUpdateInfo) {
        this.state = downloadState;
        this.binding = dialogUpdateBinding;
        this.fileHolder = downloadHolder;
        this.activity = mainActivity;
        this.updateInfo = appUpdateInfo;
    }

    @Override
    public final void run() {
        DownloadState downloadState = this.state;
        ParamChecks.check("$state", downloadState);
        DialogUpdateBinding dialogUpdateBinding = this.binding;
        ParamChecks.check("$dialogBinding", dialogUpdateBinding);
        Ref.ObjectRef downloadHolder = this.fileHolder;
        ParamChecks.check("$downloadedFile", downloadHolder);
        MainActivity mainActivity = this.activity;
        ParamChecks.check("", mainActivity);
        AppUpdateInfo appUpdateInfo = this.updateInfo;
        ParamChecks.check("", appUpdateInfo);
        boolean isProgress = downloadState instanceof DownloadState.Progress;
        TextView statusText = dialogUpdateBinding.statusText;
        TextView percentText = dialogUpdateBinding.percentText;
        LinearProgressIndicator progressIndicator = dialogUpdateBinding.progressIndicator;
        if (isProgress) {
            DownloadState.Progress progress = (DownloadState.Progress) downloadState;
            String percentLabel;
            // A negative percent is treated as having no usable value: the bar goes indeterminate
            // and the label is cleared rather than showing a negative number.
            if (progress.getPercent() >= 0) {
                progressIndicator.setIndeterminate(false);
                progressIndicator.setProgress(progress.getPercent());
                percentLabel = progress.getPercent() + "%";
            } else {
                progressIndicator.setIndeterminate(true);
                percentLabel = "";
            }
            percentText.setText(percentLabel);
            // Bytes are divided by 1048576 (2^20) and formatted to one decimal in the default
            // locale, so 5767168 bytes gives "5.5 MB"; a total of 0 or less makes the label "5.5
            // MB / Unknown".
            String downloadedMb = String.format("%.1f MB", Arrays.copyOf(new Object[]{Float.valueOf(progress.getBytesDownloaded() / 1048576.0f)}, 1));
            String sizeLabel = (downloadedMb + " / ") + (progress.getTotalBytes() > 0 ? String.format("%.1f MB", Arrays.copyOf(new Object[]{Float.valueOf(progress.getTotalBytes() / 1048576.0f)}, 1)) : "Unknown");
            dialogUpdateBinding.sizeText.setText(sizeLabel);
            statusText.setText("Downloading update...");
            return;
        }
        if (downloadState instanceof DownloadState.Success) {
            DownloadState.Success success = (DownloadState.Success) downloadState;
            // Stored before installing so that any listener sharing the holder can install the
            // same file again later.
            downloadHolder.element = success.getApkFile();
            progressIndicator.setProgress(100);
            percentText.setText("100%");
            statusText.setText("Download complete!");
            // 8 is View.GONE and 0 is View.VISIBLE, so the progress section leaves the layout and
            // the completed layout takes its place.
            dialogUpdateBinding.progressSection.setVisibility(8);
            dialogUpdateBinding.completedLayout.setVisibility(0);
            File apkFile = success.getApkFile();
            String landingPageUrl = appUpdateInfo.getLandingPageUrl();
            mainActivity.installDownloadedApk(apkFile, landingPageUrl);
            return;
        }
        if (downloadState instanceof DownloadState.Failed) {
            statusText.setText("Download failed. Tap retry to resume.");
            View cancelDownloadBtn = dialogUpdateBinding.retryButton;
            cancelDownloadBtn.setVisibility(0);
            // Mode 1 reruns startInAppDownload with this binding and holder, so a retry reports
            // into the same dialog; nothing here hides the button again.
            cancelDownloadBtn.setOnClickListener(new UpdateDialogButtonListener(dialogUpdateBinding, mainActivity, appUpdateInfo, downloadHolder, 1));
        }
    }
}
