/*
 * Runs one of two actions chosen by priority. At 0 it hands a loaded Typeface to a font callback;
 * any other value applies a DownloadState to the views of a ForceUpdateActivity. For Progress it
 * updates the bar and the percent, size and status text. For Success it stores the APK file, shows
 * completion and calls installUpdate. For Failed it turns the download button into a retry and
 * refreshes the views. The two fields swap roles between branches: payload is the callback or the
 * state, and target is the Typeface or the activity.
 */
package app.internal;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;


import com.example.adblocker.ui.ForceUpdateActivity;
import com.example.adblocker.update.DownloadState;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.Arrays;
import java.util.concurrent.Future;

public final class TaskRunnable implements Runnable {
    public final Object target, payload;
    public final int priority;

    public TaskRunnable(Object payload, int priority, Object target) {
        this.priority = priority;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (priority) {
            // Here payload must be a ResourceFontLoader.Callback and target a Typeface, or the
            // casts throw ClassCastException.
            case 0:
                ((ResourceFontLoader.Callback) payload).onFontLoaded((Typeface) target);
                break;
            default:
                DownloadState downloadState = (DownloadState) payload;
                ForceUpdateActivity forceUpdateActivity = (ForceUpdateActivity) target;
                // A state that is none of Progress, Success or Failed leaves the views unchanged.
                if (downloadState instanceof DownloadState.Progress) {
                    DownloadState.Progress progress = (DownloadState.Progress) downloadState;
                    // A negative percent means progress is unknown, so the bar turns indeterminate
                    // and the percent text is cleared.
                    if (progress.getPercent() >= 0) {
                        ((LinearProgressIndicator) forceUpdateActivity.binding.progress).setIndeterminate(false);
                        ((LinearProgressIndicator) forceUpdateActivity.binding.progress).setProgress(progress.getPercent());
                        forceUpdateActivity.binding.percentText.setText(progress.getPercent() + "%");
                    } else {
                        ((LinearProgressIndicator) forceUpdateActivity.binding.progress).setIndeterminate(true);
                        forceUpdateActivity.binding.percentText.setText("");
                    }
                    // Byte counts are shown in MiB
                    Object[] downloadedArgs = {Float.valueOf(((float) progress.getBytesDownloaded()) / 1048576.0f)};
                    // Example: 5,242,880 bytes divided by 1,048,576 gives 5.0, so the text reads
                    // 5.0 MB.
                    String downloaded = String.format("%.1f", Arrays.copyOf(downloadedArgs, downloadedArgs.length));
                    // A total of zero or less is shown as Unknown instead of a size.
                    String total = progress.getTotalBytes() > 0 ? String.format("%.1f MB", Arrays.copyOf(new Object[]{Float.valueOf(((float) progress.getTotalBytes()) / 1048576.0f)}, 1)) : "Unknown";
                    forceUpdateActivity.binding.sizeText.setText(downloaded + " MB / " + total);
                    forceUpdateActivity.binding.statusText.setText("Downloading APK update...");
                } else if (downloadState instanceof DownloadState.Success) {
                    // The APK file is stored on the activity before installUpdate is called.
                    forceUpdateActivity.downloadedFile = ((DownloadState.Success) downloadState).getApkFile();
                    ((LinearProgressIndicator) forceUpdateActivity.binding.progress).setProgress(100);
                    forceUpdateActivity.binding.percentText.setText("100%");
                    forceUpdateActivity.binding.statusText.setText("Download complete! Ready to install.");
                    ((MaterialButton) forceUpdateActivity.binding.btnDownload).setVisibility(8);
                    forceUpdateActivity.binding.btnAction.setVisibility(0);
                    forceUpdateActivity.installUpdate();
                } else if (downloadState instanceof DownloadState.Failed) {
                    ((MaterialButton) forceUpdateActivity.binding.btnDownload).setEnabled(true);
                    ((MaterialButton) forceUpdateActivity.binding.btnDownload).setText("Retry Download");
                    forceUpdateActivity.binding.statusText.setText("Download interrupted. Tap retry to continue.");
                    forceUpdateActivity.refreshUpdateViews();
                }
                break;
        }
    }
}
