package b;

import androidx.activity.OnBackPressedCallback;

/** The minifier's name for OnBackPressedCallback; a() is handleOnBackPressed(). */
public abstract class o_2 extends OnBackPressedCallback {
    public o_2(boolean enabled) {
        super(enabled);
    }

    public abstract void a();

    @Override
    public final void handleOnBackPressed() {
        a();
    }
}
