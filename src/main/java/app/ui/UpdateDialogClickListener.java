/*
 * Responds to a dialog button by building the in-app update dialog for the given update info. It
 * inflates the update layout and looks up each required child view in turn, wrapping them in a
 * DialogUpdateBinding. If any lookup yields null, it throws with the resource name of that ID. The
 * dialog cannot be cancelled. It shows the version, lets cancel dismiss it and hands download to
 * UpdateDialogButtonListener. A single file holder created here goes both to that listener and to
 * MainActivity.startInAppDownload, which is called as soon as the dialog is shown.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.example.adblocker.R;
import com.example.adblocker.ui.MainActivity;
import com.example.adblocker.update.AppUpdateInfo;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.File;

import databinding.DialogUpdateBinding;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    /**
     * Supplies the version name for the title, and is also passed to the download button listener
     * and to the download start.
     */
    public final AppUpdateInfo info;

    public UpdateDialogClickListener(MainActivity mainActivity, AppUpdateInfo appUpdateInfo) {
        this.activity = mainActivity;
        this.info = appUpdateInfo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        AppUpdateInfo appUpdateInfo = this.info;
        m2.j_2.f("this$0", mainActivity);
        m2.j_2.f("$info", appUpdateInfo);
        View dialogView = mainActivity.getLayoutInflater().inflate(R.layout.dialog_update, null, false);
        // missingId is moved forward before each lookup, so at the throw below it names the first
        // view that was not found. For example, if the download button is absent, it holds
        // R.id.btn_download.
        int missingId = R.id.btn_cancel;
        MaterialButton cancelButton = (MaterialButton) C0.d_2.p(dialogView, R.id.btn_cancel);
        if (cancelButton != null) {
            missingId = R.id.btn_download;
            MaterialButton downloadButton = (MaterialButton) C0.d_2.p(dialogView, R.id.btn_download);
            if (downloadButton != null) {
                missingId = R.id.btn_update_later;
                MaterialButton laterButton = (MaterialButton) C0.d_2.p(dialogView, R.id.btn_update_later);
                if (laterButton != null) {
                    missingId = R.id.pb_download;
                    LinearProgressIndicator progressIndicator = (LinearProgressIndicator) C0.d_2.p(dialogView, R.id.pb_download);
                    if (progressIndicator != null) {
                        missingId = R.id.tv_changelog;
                        TextView changelogView = (TextView) C0.d_2.p(dialogView, R.id.tv_changelog);
                        if (changelogView != null) {
                            missingId = R.id.tv_mandatory_note;
                            TextView mandatoryNoteView = (TextView) C0.d_2.p(dialogView, R.id.tv_mandatory_note);
                            if (mandatoryNoteView != null) {
                                missingId = R.id.tv_status;
                                TextView statusView = (TextView) C0.d_2.p(dialogView, R.id.tv_status);
                                if (statusView != null) {
                                    missingId = R.id.tv_update_version;
                                    TextView versionView = (TextView) C0.d_2.p(dialogView, R.id.tv_update_version);
                                    if (versionView != null) {
                                        missingId = R.id.tv_update_whats_new_content;
                                        // This view is only checked for presence; it is not passed
                                        // to the binding.
                                        if ((TextView) C0.d_2.p(dialogView, R.id.tv_update_whats_new_content) != null) {
                                            // The cast assumes the layout's root is a
                                            // LinearLayout; any other root type throws
                                            // ClassCastException here.
                                            LinearLayout linearLayout = (LinearLayout) dialogView;
                                            DialogUpdateBinding dialogUpdateBinding = new DialogUpdateBinding(linearLayout, cancelButton, downloadButton, laterButton, progressIndicator, changelogView, mandatoryNoteView, statusView, versionView);
                                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mainActivity, R.style.AlertDialogTheme);
                                            builder.setView(linearLayout);
                                            // Back presses and outside touches do not close a
                                            // non-cancelable dialog, so closing is left to the
                                            // buttons' listeners.
                                            builder.setCancelable(false);
                                            androidx.appcompat.app.AlertDialog updateDialog = builder.create();
                                            versionView.setText("AdBlocker v" + appUpdateInfo.getLatestVersionName());
                                            // ClickDispatcher mode 2 dismisses the dialog it is
                                            // given as target.
                                            cancelButton.setOnClickListener(new ClickDispatcher(2, updateDialog));
                                            // Starts empty; the download button listener and the
                                            // download start receive this same holder.
                                            kotlin.jvm.internal.Ref.ObjectRef<File> downloadedFile = new kotlin.jvm.internal.Ref.ObjectRef<>();
                                            downloadButton.setOnClickListener(new UpdateDialogButtonListener(updateDialog, downloadedFile, mainActivity, appUpdateInfo));
                                            updateDialog.show();
                                            // Runs right after show and before any button is
                                            // pressed, with the binding, the activity, the update
                                            // info and the shared holder.
                                            MainActivity.startInAppDownload(dialogUpdateBinding, mainActivity, appUpdateInfo, downloadedFile);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the full resource name for
        // the ID left in missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(dialogView.getResources().getResourceName(missingId)));
    }
}
