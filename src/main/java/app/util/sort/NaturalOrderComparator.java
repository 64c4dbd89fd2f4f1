/*
 * Shared comparator that casts both arguments to Comparable, passes each to j_2.f with its name,
 * and orders them by a.compareTo(b); reversed() returns the ReverseOrderComparator instance.
 */
package app.util.sort;

import java.util.Comparator;

import m2.j_2;

public final class NaturalOrderComparator implements Comparator {
    public static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

    @Override
    public final int compare(Object first, Object second) {
        Comparable a = (Comparable) first;
        Comparable b = (Comparable) second;
        j_2.f("a", a);
        j_2.f("b", b);

        return a.compareTo(b);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return ReverseOrderComparator.INSTANCE;
    }
}
