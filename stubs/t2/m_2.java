package t2;

/** The minifier's name for Kotlin's StringsKt: trim() and contains(). */
public final class m_2 {
    private m_2() {
    }

    public static CharSequence V0(CharSequence text) {
        return kotlin.text.StringsKt.trim(text);
    }

    public static boolean C0(CharSequence text, CharSequence other) {
        return kotlin.text.StringsKt.contains(text, other, false);
    }
}
