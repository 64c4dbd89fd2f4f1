package Q;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/** The minifier's name for ViewCompat: its animator map and the helpers the code calls. */
public final class D_2 {
    public static final WeakHashMap<View, M_2> a = new WeakHashMap<>();

    private D_2() {
    }

    /** Layout direction and relative padding. */
    public static final class e_2 {
        private e_2() {
        }

        public static int d(View view) {
            return ViewCompat.getLayoutDirection(view);
        }

        public static void k(View view, int start, int top, int end, int bottom) {
            ViewCompat.setPaddingRelative(view, start, top, end, bottom);
        }
    }

    /** The window insets controller of a view (API 30 and up). */
    public static final class o_2 {
        private o_2() {
        }

        public static U_2 c(View view) {
            androidx.core.view.WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(view);
            return controller == null ? null : new U_2(controller);
        }
    }
}
