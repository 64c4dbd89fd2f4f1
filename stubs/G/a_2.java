package G;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.Collections;
import java.util.Map;

/** The minifier's name for ContextCompat: its lock and the service names of API levels before 23. */
public final class a_2 {
    public static final Object a = new Object();

    private a_2() {
    }

    /** Service names by class, for API levels without Context.getSystemServiceName. */
    public static final class f_2 {
        /**
         * Only InputMethodManager is mapped here; ContextCompat's legacy map covers many system
         * services.
         */
        public static final Map<Class<?>, String> a =
                Collections.singletonMap(InputMethodManager.class, Context.INPUT_METHOD_SERVICE);

        private f_2() {
        }
    }
}
