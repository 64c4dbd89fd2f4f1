/*
 * Saves the switch state under "start_on_boot" in the given SharedPreferences each time it
 * changes, asynchronously through apply(). It takes no other action, so whatever runs at boot must
 * read this flag itself.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class StartOnBootListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences prefs;

    public StartOnBootListener(SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.prefs.edit().putBoolean("start_on_boot", z).apply();
    }
}
