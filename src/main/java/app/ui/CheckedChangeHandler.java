/*
 * Switch listener whose action depends on variant. With variant 0 it casts target to
 * SharedPreferences and saves the checked state under "show_notification"; any other variant
 * returns without effect.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;


public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int variant;
    public final Object target;

    public CheckedChangeHandler(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.variant) {
            case 0:
                // target is cast only here, so a wrong target type fails on the first toggle
                // rather than at construction.
                SharedPreferences sharedPreferences = (SharedPreferences) this.target;
                sharedPreferences.edit().putBoolean("show_notification", z).apply();
                return;
            default:
                return;
        }
    }
}
