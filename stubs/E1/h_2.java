package E1;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/** The minifier's name for ContextCompat.startForegroundService, under both names the code calls. */
public final class h_2 {
    private h_2() {
    }

    public static void j(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }

    public static void m(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
