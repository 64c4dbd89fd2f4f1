package app.databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** View binding for the licence-key dialog. */
public final class LicenseKeyDialogBinding {
    public final LinearLayout root;
    public final MaterialButton btnCancel, btnVerify;
    public final TextInputEditText etLicenseKey;
    public final ProgressBar progressBar;
    public final TextView tvError;

    public LicenseKeyDialogBinding(LinearLayout root, MaterialButton btnCancel, MaterialButton btnVerify,
            TextInputEditText etLicenseKey, ProgressBar progressBar, TextView tvError) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnVerify = btnVerify;
        this.etLicenseKey = etLicenseKey;
        this.progressBar = progressBar;
        this.tvError = tvError;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
