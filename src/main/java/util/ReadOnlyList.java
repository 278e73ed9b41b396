/*
 * A list base whose size comes from getSize and whose index-based remove always throws.
 */
package util;

import kotlin.jvm.internal.markers.KMutableList;

import java.util.AbstractList;
import java.util.List;

public abstract class ReadOnlyList extends AbstractList implements List, KMutableList {
    protected ReadOnlyList() {}

    /**
     * AbstractList's get(int) is not defined here, so a concrete subclass supplies it as well as
     * getElement.
     */
    public abstract int getSize();

    public abstract Object getElement(int index);

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final Object remove(int index) {
        // This throws without touching the list, and it throws even for an index that is out of
        // range.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
