package text;

/** The minifier's name for a string-concatenation helper of a text, a number and a text. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }
}
