package O;

/** The minifier's name for a string-concatenation helper of three parts. */
public final class c_2 {
    private c_2() {
    }

    public static String e(String first, String second, String third) {
        return first + second + third;
    }
}
