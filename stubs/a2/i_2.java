package a2;

/** The minifier's name for Kotlin's ArraysKt: indexOf(). */
public final class i_2 {
    private i_2() {
    }

    public static <T> int Q(T[] array, T element) {
        return kotlin.collections.ArraysKt.indexOf(array, element);
    }
}
