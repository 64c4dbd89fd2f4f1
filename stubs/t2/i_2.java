package t2;

/** The minifier's name for Kotlin's StringsKt: isBlank(), equals(ignoreCase) and replace(). */
public final class i_2 {
    private i_2() {
    }

    public static boolean v0(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }

    /**
     * Always ignores case; Kotlin's equals takes ignoreCase as argument.
     */
    public static boolean u0(String first, String second) {
        return kotlin.text.StringsKt.equals(first, second, true);
    }

    public static String y0(String text, String oldValue, String newValue) {
        return kotlin.text.StringsKt.replace(text, oldValue, newValue, false);
    }
}
