package a2;

import java.util.AbstractList;
import java.util.RandomAccess;

/** The minifier's name for Kotlin's EmptyList; c is its single instance. */
@SuppressWarnings("rawtypes")
public final class q_2 extends AbstractList implements RandomAccess {
    public static final q_2 c = new q_2();

    private q_2() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
