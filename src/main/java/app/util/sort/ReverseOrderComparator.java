/*
 * Shared comparator that orders Comparable arguments against their natural order, so compare(1, 2)
 * evaluates 2.compareTo(1) and is positive; reversed() returns the NaturalOrderComparator
 * instance.
 */
package app.util.sort;

import java.util.Comparator;

import m2.j_2;

public final class ReverseOrderComparator implements Comparator {
    public static final ReverseOrderComparator INSTANCE = new ReverseOrderComparator();

    @Override
    public final int compare(Object first, Object second) {
        Comparable a = (Comparable) first;
        Comparable b = (Comparable) second;
        j_2.f("a", a);
        j_2.f("b", b);

        return b.compareTo(a);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return NaturalOrderComparator.INSTANCE;
    }
}
