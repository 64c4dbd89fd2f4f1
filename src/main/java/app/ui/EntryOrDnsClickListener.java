/*
 * Serves two unrelated clicks chosen by variant, reading target and extra differently in each
 * case. Variant 0 hands the DnsLogEntry in extra to the Kotlin callback in target. Any other
 * variant builds the DNS server picker for a SettingsFragment: it reads the saved "dns_server",
 * finds its index among the known addresses, and shows a single-choice dialog whose taps go to
 * DnsServerSelectListener. The constructor takes target first and variant second.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;


import com.example.adblocker.logger.DnsLogEntry;
import com.example.adblocker.ui.SettingsFragment;

public final class EntryOrDnsClickListener implements View.OnClickListener {
    public final int variant;
    public final Object target;
    public final Object extra;

    public EntryOrDnsClickListener(Object obj, int i, Object obj2) {
        this.variant = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        Object obj = this.extra;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                kotlin.jvm.functions.Function1 onItemClicked = (kotlin.jvm.functions.Function1) obj2;
                DnsLogEntry dnsLogEntry = (DnsLogEntry) obj;
                onItemClicked.invoke(dnsLogEntry);
                return;
            default:
                SettingsFragment settingsFragment = (SettingsFragment) obj2;
                SharedPreferences sharedPreferences = (SharedPreferences) obj;
                String[] strArr = {"Cloudflare (1.1.1.1)", "Google (8.8.8.8)", "Quad9 (9.9.9.9)"};
                String[] strArr2 = {"1.1.1.1", "8.8.8.8", "9.9.9.9"};
                String string = sharedPreferences.getString("dns_server", "1.1.1.1");
                // The null check ensures the index lookup below always gets a string.
                if (string == null) {
                    string = "1.1.1.1";
                }
                // A saved address outside this list gives -1, which falls back to index 0, so the
                // dialog preselects Cloudflare.
                int checkedIndex = kotlin.collections.ArraysKt.indexOf(strArr2, string);
                if (checkedIndex < 0) {
                    checkedIndex = 0;
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(settingsFragment.I(), 2131820546);
                builder.setTitle("Select DNS Server");
                builder.setSingleChoiceItems(strArr, checkedIndex,
                        new DnsServerSelectListener(sharedPreferences, strArr2, settingsFragment, strArr));
                builder.setNegativeButton("Cancel", null);
                builder.show();
                return;
        }
    }
}
