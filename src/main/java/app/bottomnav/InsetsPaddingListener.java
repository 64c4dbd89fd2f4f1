package app.bottomnav;

import Q.D_2;
import Q.M_2;
import Q.T_2;

import android.view.View;

import java.util.WeakHashMap;

import q1.r_2;

/**
 * Adds the insets to the view's initial padding and applies the result.
 */
public final class InsetsPaddingListener implements r_2.b_2 {
    @Override
    public final T_2 a(
            View v, T_2 insets, r_2.c_2 initialPadding
    ) {
        // The bottom inset is added to the bottom padding.
        int paddingBottom = insets.a();
        // initialPadding is changed in place and then applied below.
        initialPadding.d += paddingBottom;

        // Ensures D_2 is initialized before its helpers are called.
        WeakHashMap<View, M_2> viewMap = D_2.a;
        // Layout direction may be right to left. So we can't rely on paddingLeft or paddingRight
        // and should use paddingStart and paddingEnd which depend on layout direction.
        boolean isRtl = D_2.e_2.d(v) == View.LAYOUT_DIRECTION_RTL;
        int leftIME = insets.b();
        int rightIME = insets.c();
        // In RTL the two horizontal values swap sides, so each inset stays on its physical edge.
        initialPadding.a += isRtl ? rightIME : leftIME;
        initialPadding.c += isRtl ? leftIME : rightIME;
        D_2
                .e_2
                .k(
                        v,
                        initialPadding.a,
                        initialPadding.b,
                        initialPadding.c,
                        initialPadding.d
                );
        // The insets are returned as received.
        return insets;
    }
}
