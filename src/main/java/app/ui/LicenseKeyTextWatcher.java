/*
 * Reformats the license key field as the user types. afterTextChanged strips dashes, uppercases
 * the rest and puts dashes back at fixed positions, and it writes the field only when the result
 * differs from the current text. onTextChanged hides the error line on every edit, so a stale
 * error vanishes as soon as the user types.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Locale;

import app.databinding.LicenseKeyDialogBinding;

public final class LicenseKeyTextWatcher implements TextWatcher {
    public final TextInputEditText editText;
    /**
     * True only while afterTextChanged is rewriting the field. setText fires this watcher again,
     * and the flag makes that nested call do nothing.
     */
    public boolean editing;
    public final LicenseKeyDialogBinding binding;

    public LicenseKeyTextWatcher(LicenseKeyDialogBinding licenseKeyDialogBinding, TextInputEditText textInputEditText) {
        this.binding = licenseKeyDialogBinding;
        this.editText = textInputEditText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (!this.editing && editable != null) {
            this.editing = true;
            String upperCase = t2.i_2.y0(editable.toString(), "-", "").toUpperCase(Locale.ROOT);
            m2.j_2.e("toUpperCase(...)", upperCase);
            StringBuilder sb = new StringBuilder();
            // Dash after the first 6 characters, then after every 4 more below position 22
            for (int i = 0; i < upperCase.length(); i++) {
                // For the 14 characters ABCDEFGHIJKLMN, dashes go before indices 6 and 10, giving
                // ABCDEF-GHIJ-KLMN. Indices 14 and 18 would also get a dash, but index 22 and
                // later would not.
                if (i == 6 || (i > 6 && (i - 6) % 4 == 0 && i < 22)) {
                    sb.append('-');
                }
                sb.append(upperCase.charAt(i));
            }
            String formatted = sb.toString();
            m2.j_2.e("toString(...)", formatted);
            // Skipping the write when nothing changed avoids a setText, and the cursor jump it
            // causes, on edits the format already matches.
            if (!m2.j_2.a(formatted, editable.toString())) {
                this.editText.setText(formatted);
                // Putting the cursor at the end lets typing continue after any dash just inserted.
                this.editText.setSelection(formatted.length());
            }
            this.editing = false;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.binding.tvError.setVisibility(8);
    }
}
