package m2;

/** The minifier's name for Kotlin's DefaultConstructorMarker, passed as null to synthetic constructors. */
public final class f_2 {
    private f_2() {
    }
}
