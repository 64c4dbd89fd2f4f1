package u2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The minifier's name for Dispatchers; b is the IO dispatcher. */
public final class L_2 {
    public static final CoroutineDispatcher b = Dispatchers.getIO();

    private L_2() {
    }
}
