/*
 * Handles the verify button of the license key dialog. It reads and trims the typed key, and any
 * key shorter than ten characters is rejected with an inline error. A valid key disables the
 * button, shows progress and hides the error. The key, a device id, the binding, the context, the
 * dialog and the success callback then go to a new RestoreLicenseCoroutine, which is passed to
 * D0.L_2.W.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.example.adblocker.licensing.LicenseVerificationService;
import com.example.adblocker.ui.PaywallActivity;
import com.google.android.material.textfield.TextInputEditText;

import app.databinding.LicenseKeyDialogBinding;

public final class LicenseKeyClickListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;
    public final LicenseKeyDialogBinding binding;
    /**
     * Invoked only through RestoreLicenseCoroutine, which receives it at the end of onClick.
     */
    public final kotlin.jvm.functions.Function1 onSuccess;
    public final TextInputEditText keyField;

    public LicenseKeyClickListener(TextInputEditText keyField, LicenseKeyDialogBinding licenseKeyDialogBinding, PaywallActivity context, Dialog dialog, kotlin.jvm.functions.Function1 onSuccess) {
        this.keyField = keyField;
        this.binding = licenseKeyDialogBinding;
        this.context = context;
        this.dialog = dialog;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void onClick(View view) {
        String key;
        String trimmedKey;
        TextInputEditText keyField = this.keyField;
        m2.j_2.f("$etKey", keyField);
        LicenseKeyDialogBinding licenseKeyDialogBinding = this.binding;
        m2.j_2.f("$binding", licenseKeyDialogBinding);
        Context context = this.context;
        m2.j_2.f("$context", context);
        Dialog dialog = this.dialog;
        m2.j_2.f("$dialog", dialog);
        kotlin.jvm.functions.Function1 successCallback = this.onSuccess;
        m2.j_2.f("$onSuccess", successCallback);
        Editable text = keyField.getText();
        // A null at any step in this chain leaves an empty key, and the length check below rejects
        // it.
        if (text == null || (key = text.toString()) == null || (trimmedKey = t2.m_2.V0(key).toString()) == null) {
            trimmedKey = "";
        }
        // Ten is the minimum length after trimming: a nine-character key shows the error and stops
        // here, while a ten-character key goes on to verification.
        if (trimmedKey.length() < 10) {
            TextView textView = licenseKeyDialogBinding.tvError;
            textView.setText("Please enter a valid license key");
            // The values 0 and 8 are View.VISIBLE and View.GONE.
            textView.setVisibility(0);
            return;
        }
        // A disabled button delivers no further clicks, so a second tap cannot start another
        // verification while this one is pending.
        licenseKeyDialogBinding.btnVerify.setEnabled(false);
        licenseKeyDialogBinding.progressBar.setVisibility(0);
        licenseKeyDialogBinding.tvError.setVisibility(8);
        // The device id is read on the clicking thread, before the work is handed off.
        String deviceId = LicenseVerificationService.INSTANCE.getDeviceId(context);
        D0.L_2.W(u2.A_2.a(u2.L_2.b), null, null, new RestoreLicenseCoroutine(trimmedKey, deviceId, licenseKeyDialogBinding, context, dialog, successCallback, null), 3);
    }
}
