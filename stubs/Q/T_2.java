package Q;

import androidx.core.view.WindowInsetsCompat;

/** The minifier's name for WindowInsetsCompat: a(), b() and c() are its bottom, left and right system insets. */
public final class T_2 {
    public final WindowInsetsCompat insets;

    public T_2(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public int a() {
        return insets.getSystemWindowInsetBottom();
    }

    public int b() {
        return insets.getSystemWindowInsetLeft();
    }

    public int c() {
        return insets.getSystemWindowInsetRight();
    }
}
