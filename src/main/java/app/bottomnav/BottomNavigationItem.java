/*
 * A bottom navigation item view whose two overrides return fixed resource ids for its item layout
 * and its default margin.
 */
package app.bottomnav;

import android.content.Context;

public final class BottomNavigationItem extends s1.a_2 {
    public BottomNavigationItem(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutResId() {
        return 2131427365;
    }

    @Override
    public int getItemDefaultMarginResId() {
        return 2131099754;
    }
}
