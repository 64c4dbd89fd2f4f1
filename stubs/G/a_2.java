package G;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** The minifier's name for ContextCompat: getColor(). */
public final class a_2 {
    private a_2() {
    }

    public static int b(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
