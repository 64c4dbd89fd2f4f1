package q1;

import android.view.View;

import Q.T_2;

/** The minifier's name for Material's ViewUtils: its insets listener and relative padding. */
public final class r_2 {
    private r_2() {
    }

    /** Called with a view, its insets and its padding as it was before any insets. */
    public interface b_2 {
        T_2 a(View view, T_2 insets, c_2 initialPadding);
    }

    /** Padding by start (a), top (b), end (c) and bottom (d). */
    public static final class c_2 {
        public int a, b, c, d;

        public c_2(int start, int top, int end, int bottom) {
            a = start;
            b = top;
            c = end;
            d = bottom;
        }
    }
}
