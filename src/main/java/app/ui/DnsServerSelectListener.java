/*
 * Handles a tap in the single-choice DNS server dialog. The tapped index picks an entry from
 * values, which is saved under "dns_server", and an entry from options, which is shown in the
 * settings screen. The dialog then closes and a toast asks for a VPN restart. Both arrays must
 * share the dialog's item order and length.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.example.adblocker.ui.SettingsFragment;

import databinding.SettingsBinding;

public final class DnsServerSelectListener implements DialogInterface.OnClickListener {
    public final SharedPreferences prefs;
    public final String[] values;
    public final SettingsFragment fragment;
    public final String[] options;

    public DnsServerSelectListener(SharedPreferences sharedPreferences, String[] strArr, SettingsFragment settingsFragment, String[] strArr2) {
        this.prefs = sharedPreferences;
        this.values = strArr;
        this.fragment = settingsFragment;
        this.options = strArr2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsFragment settingsFragment = this.fragment;
        this.prefs.edit().putString("dns_server", this.values[i]).apply();
        SettingsBinding binding = settingsFragment.binding;
        binding.dnsServerText.setText(this.options[i]);
        dialogInterface.dismiss();
        Toast.makeText(settingsFragment.I(), "DNS server changed. Restart VPN to apply.", 0).show();
    }
}
