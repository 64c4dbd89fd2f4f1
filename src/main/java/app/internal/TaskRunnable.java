package app.internal;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import androidx.room.B_2;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.example.adblocker.ui.ForceUpdateActivity;
import com.example.adblocker.update.DownloadState;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import concurrent.ObservableFuture;

import foreground.ForegroundTask;

import fragments.DefaultEffectsController;
import fragments.EffectsController;

import futures.ResultFuture;
import futures.SettableResultFuture;

import runner.WorkRunner;

import strictmode.PolicyViolation;
import strictmode.StrictModeChecks;

import tracking.ConstraintTrackingLog;

import java.util.Arrays;
import java.util.concurrent.Future;

/**
 * One runnable type serves several deferred actions. priority selects the action and decides how
 * payload and target are cast, so a mismatched pair throws ClassCastException.
 */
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
            // Hands the loaded Typeface to the callback.
            case 0:
                ((ResourceFontLoader.Callback) payload).onFontLoaded((Typeface) target);
                break;
            case 1:
                DefaultEffectsController.TransitionEffectInfo transitionInfo = (DefaultEffectsController.TransitionEffectInfo) payload;
                EffectsController.EffectOperation operation = (EffectsController.EffectOperation) target;
                transitionInfo.completeEffect();
                // Level 2 is Log.VERBOSE, and the message is only built when that level is
                // enabled.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                    break;
                }
                break;
            case 2:
                EffectsController controller = (EffectsController) payload;
                EffectsController.EffectOperation operation2 = (EffectsController.StateOperation) target;
                // Operations no longer held by the controller are skipped, so a stale operation
                // never changes the view.
                if (controller.operations.contains(operation2)) {
                    EffectsController.EffectOperation.State state = operation2.targetState;
                    View view = operation2.fragment.mView;
                    state.applyState(view);
                    break;
                }
                break;
            case 3:
                String str = (String) payload;
                PolicyViolation violation = (PolicyViolation) target;
                StrictModeChecks.Policy policy = StrictModeChecks.defaultPolicy;
                // The violation is logged and then rethrown, so this run ends with an exception on
                // whatever thread executes it.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + str, violation);
                throw violation;
            case 4:
                Runnable runnable = (Runnable) payload;
                B_2 executor = (B_2) target;
                // executor.a() runs whether runnable.run() returns or throws.
                try {
                    runnable.run();
                    return;
                } finally {
                    executor.a();
                }
            case 5:
                WorkRunner workRunner = (WorkRunner) payload;
                Future future5 = (ObservableFuture) target;
                // Cancellation of the runner's result is passed on to the target future.
                // cancel(true) allows interrupting it.
                if (workRunner.resultFuture.value instanceof ResultFuture.Cancelled) {
                    future5.cancel(true);
                }
                break;
            case 6:
                ForegroundTask task = (ForegroundTask) payload;
                SettableResultFuture future6 = (SettableResultFuture) target;
                // A task already cancelled is never started. Otherwise future6 follows the future
                // returned by startAsync().
                if (task.future.value instanceof ResultFuture.Cancelled) {
                    future6.cancel(true);
                    break;
                } else {
                    future6.setFuture(task.worker.startAsync());
                    break;
                }
            case 7:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) payload;
                ObservableFuture innerFuture = (ObservableFuture) target;
                // Reading g and completing h happen under one lock on f, so other code
                // synchronized on f sees them as a single step.
                synchronized (constraintTrackingWorker.f) {
                    boolean retry = constraintTrackingWorker.g;
                    if (retry) {
                        SettableResultFuture<androidx.work.d_2.a_2> future = constraintTrackingWorker.h;
                        String tag = ConstraintTrackingLog.TAG;
                        future.set(new androidx.work.d_2.a_2.b_2());
                    } else {
                        constraintTrackingWorker.h.setFuture(innerFuture);
                    }
                }
                break;
            // Any other priority code is a download-state update for the force-update screen.
            default:
                DownloadState downloadState = (DownloadState) payload;
                ForceUpdateActivity forceUpdateActivity = (ForceUpdateActivity) target;
                if (downloadState instanceof DownloadState.Progress) {
                    DownloadState.Progress progress = (DownloadState.Progress) downloadState;
                    // A negative percent means progress is unknown, so the bar becomes
                    // indeterminate and the percent text is blank.
                    if (progress.getPercent() >= 0) {
                        ((LinearProgressIndicator) forceUpdateActivity.binding.progressIndicator).setIndeterminate(false);
                        ((LinearProgressIndicator) forceUpdateActivity.binding.progressIndicator).setProgress(progress.getPercent());
                        forceUpdateActivity.binding.percentText.setText(progress.getPercent() + "%");
                    } else {
                        ((LinearProgressIndicator) forceUpdateActivity.binding.progressIndicator).setIndeterminate(true);
                        forceUpdateActivity.binding.percentText.setText("");
                    }
                    // Byte counts are shown in MiB
                    Object[] downloadedArgs = {Float.valueOf(((float) progress.getBytesDownloaded()) / 1048576.0f)};
                    // Example: 5242880 bytes downloaded gives 5242880 / 1048576 = 5.0. The format
                    // uses the default locale, so the separator may be a comma.
                    String downloaded = String.format("%.1f", Arrays.copyOf(downloadedArgs, downloadedArgs.length));
                    // A total of 0 or less shows as Unknown.
                    String total = progress.getTotalBytes() > 0 ? String.format("%.1f MB", Arrays.copyOf(new Object[]{Float.valueOf(((float) progress.getTotalBytes()) / 1048576.0f)}, 1)) : "Unknown";
                    forceUpdateActivity.binding.sizeText.setText(downloaded + " MB / " + total);
                    forceUpdateActivity.binding.statusText.setText("Downloading APK update...");
                } else if (downloadState instanceof DownloadState.Success) {
                    // downloadedFile is assigned before installUpdate() is called, so it is
                    // already in place when that runs.
                    forceUpdateActivity.downloadedFile = ((DownloadState.Success) downloadState).getApkFile();
                    ((LinearProgressIndicator) forceUpdateActivity.binding.progressIndicator).setProgress(100);
                    forceUpdateActivity.binding.percentText.setText("100%");
                    forceUpdateActivity.binding.statusText.setText("Download complete! Ready to install.");
                    ((MaterialButton) forceUpdateActivity.binding.downloadButton).setVisibility(8);
                    // 0 is View.VISIBLE. The download button was just set to 8, View.GONE.
                    forceUpdateActivity.binding.installButton.setVisibility(0);
                    forceUpdateActivity.installUpdate();
                } else if (downloadState instanceof DownloadState.Failed) {
                    ((MaterialButton) forceUpdateActivity.binding.downloadButton).setEnabled(true);
                    ((MaterialButton) forceUpdateActivity.binding.downloadButton).setText("Retry Download");
                    // Failure re-enables the download button for a retry. States other than
                    // Progress, Success and Failed change nothing.
                    forceUpdateActivity.binding.statusText.setText("Download interrupted. Tap retry to continue.");
                    forceUpdateActivity.refreshUpdateViews();
                }
                break;
        }
    }
}
