package runtime;

/** The minifier's name for Kotlin's Intrinsics.checkNotNullParameter. */
public final class ParamChecks {
    private ParamChecks() {
    }

    public static void check(String parameter, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, parameter);
    }
}
