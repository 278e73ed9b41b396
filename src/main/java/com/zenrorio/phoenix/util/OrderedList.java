/*
 * LinkedList that keeps its elements sorted by the given comparator when they are inserted through
 * add(T), which scans from the head for the insertion point; only that method is overridden.
 */
package com.zenrorio.phoenix.util;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.ListIterator;

public class OrderedList<T> extends LinkedList<T> {
    private static final long serialVersionUID = 1L;
    private Comparator<T> comparator;

    public OrderedList(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    @Override
    public boolean add(T o) {
        ListIterator<T> iterator = listIterator();
        // Insert before the first element that sorts after o, keeping equal elements in insertion order
        while (iterator.hasNext()) {
            T next = iterator.next();
            if (comparator.compare(next, o) > 0) {
                iterator.previous();
                iterator.add(o);
                return true;
            }
        }
        // Reached on an empty list or when no element sorts after o, so o is appended; for
        // example, adding 5 to [1,3] gives [1,3,5].
        iterator.add(o);
        return true;
    }

}
