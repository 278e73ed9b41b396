/*
 * A set base whose size comes from the subclass's getSize.
 */
package util;

import kotlin.jvm.internal.markers.KMutableSet;

import java.util.AbstractSet;
import java.util.Set;

public abstract class ReadOnlySet extends AbstractSet implements Set, KMutableSet {
    protected ReadOnlySet() {}

    public abstract int getSize();

    @Override
    public final int size() {
        // Marked final so that size and getSize cannot disagree.
        return getSize();
    }
}
