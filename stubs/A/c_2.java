package A;

/** The minifier's name for a string-concatenation helper of two parts. */
public final class c_2 {
    private c_2() {
    }

    public static String i(String first, String second) {
        return first + second;
    }
}
