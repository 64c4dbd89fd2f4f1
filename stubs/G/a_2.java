package G;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.Map;

/** The minifier's name for ContextCompat: getColor(), its lock and the system-service look-ups. */
public final class a_2 {
    public static final Object a = new Object();

    private a_2() {
    }

    public static int b(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /** System services by class. */
    public static final class d_2 {
        private d_2() {
        }

        public static <T> T b(Context context, Class<T> serviceClass) {
            return ContextCompat.getSystemService(context, serviceClass);
        }

        public static String c(Context context, Class<?> serviceClass) {
            return ContextCompat.getSystemServiceName(context, serviceClass);
        }
    }

    /** Service names by class, for API levels without Context.getSystemServiceName. */
    public static final class f_2 {
        public static final Map<Class<?>, String> a =
                Collections.singletonMap(InputMethodManager.class, Context.INPUT_METHOD_SERVICE);

        private f_2() {
        }
    }
}
