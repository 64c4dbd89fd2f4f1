package Q;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** The minifier's name for WindowInsetsControllerCompat; a.c() shows the soft keyboard. */
public final class U_2 {
    public final Impl a;

    public U_2(Window window, View view) {
        this(new WindowInsetsControllerCompat(window, view));
    }

    U_2(WindowInsetsControllerCompat controller) {
        this.a = new Impl(controller);
    }

    public static final class Impl {
        private final WindowInsetsControllerCompat controller;

        Impl(WindowInsetsControllerCompat controller) {
            this.controller = controller;
        }

        public void c() {
            controller.show(WindowInsetsCompat.Type.ime());
        }
    }
}
