/*
 * Handles clicks on the update dialog's buttons, with the action chosen by a mode fixed at
 * construction. The first constructor takes the dialog binding and a caller-supplied mode for
 * starting or restarting the download. The second fixes mode 2 and holds the AlertDialog for
 * installing. The download holder is shared with DownloadProgressRunnable, which fills it on
 * success.
 */
package app.ui;

import android.view.View;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.example.adblocker.ui.MainActivity;
import com.example.adblocker.update.AppUpdateInfo;

import java.io.File;

import databinding.DialogUpdateBinding;
import kotlin.jvm.internal.Ref;
import runtime.ParamChecks;

public final class UpdateDialogButtonListener implements View.OnClickListener {

    // 0 and 1 start the download, 2 dismisses the dialog and installs the downloaded APK
    public final int mode;

    /**
     * Holds either a DialogUpdateBinding or a Dialog, and onClick casts it by mode. The first
     * constructor must therefore get 0 or 1, because any other value sends the binding into the
     * Dialog cast and throws ClassCastException.
     */
    public final Object owner;
    public final MainActivity activity;
    public final AppUpdateInfo updateInfo;
    public final Ref.ObjectRef downloadedFile;

    public UpdateDialogButtonListener(DialogUpdateBinding dialogUpdateBinding, MainActivity mainActivity, AppUpdateInfo appUpdateInfo, Ref.ObjectRef downloadHolder, int i) {
        this.mode = i;
        this.owner = dialogUpdateBinding;
        this.activity = mainActivity;
        this.updateInfo = appUpdateInfo;
        this.downloadedFile = downloadHolder;
    }

    public UpdateDialogButtonListener(AlertDialog dialog, Ref.ObjectRef downloadHolder, MainActivity mainActivity, AppUpdateInfo appUpdateInfo) {
        this.mode = 2;
        this.owner = dialog;
        this.downloadedFile = downloadHolder;
        this.activity = mainActivity;
        this.updateInfo = appUpdateInfo;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        AppUpdateInfo appUpdateInfo = this.updateInfo;
        MainActivity mainActivity = this.activity;
        Ref.ObjectRef downloadHolder = this.downloadedFile;
        Object obj = this.owner;
        switch (i) {
            // Modes 0 and 1 make the same call; only mode 1 runs the parameter checks first.
            case 0:
                MainActivity.startInAppDownload((DialogUpdateBinding) obj, mainActivity, appUpdateInfo, downloadHolder);
                return;
            case 1:
                DialogUpdateBinding dialogBinding = (DialogUpdateBinding) obj;
                ParamChecks.check("$dialogBinding", dialogBinding);
                ParamChecks.check("", mainActivity);
                ParamChecks.check("", appUpdateInfo);
                ParamChecks.check("$downloadedFile", downloadHolder);
                MainActivity.startInAppDownload(dialogBinding, mainActivity, appUpdateInfo, downloadHolder);
                return;
            default:
                Dialog dialog = (Dialog) obj;
                ParamChecks.check("$dialog", dialog);
                ParamChecks.check("$downloadedFile", downloadHolder);
                ParamChecks.check("", mainActivity);
                ParamChecks.check("", appUpdateInfo);
                // The dialog is dismissed before the holder is read, so a click before any
                // download has succeeded closes the dialog without installing.
                dialog.dismiss();
                File file = (File) downloadHolder.element;
                if (file != null) {
                    mainActivity.installDownloadedApk(file, appUpdateInfo.getLandingPageUrl());
                    return;
                }
                return;
        }
    }
}
