package common;

/** The minifier's name for the helpers of Kotlin data classes' hashCode() and toString(). */
public final class ObjectHelpers {
    private ObjectHelpers() {
    }

    public static int combine(String value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    public static String appendField(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
