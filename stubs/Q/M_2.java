package Q;

/** The minifier's name for ViewPropertyAnimatorCompat, the value type of D_2's animator map. */
public final class M_2 {
    private M_2() {
    }
}
