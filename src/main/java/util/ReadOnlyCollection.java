/*
 * A collection base whose size comes from the subclass's getSize.
 */
package util;

import kotlin.jvm.internal.markers.KMutableCollection;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class ReadOnlyCollection extends AbstractCollection implements Collection, KMutableCollection {
    protected ReadOnlyCollection() {}

    public abstract int getSize();

    @Override
    public final int size() {
        // Marked final so that size and getSize cannot disagree.
        return getSize();
    }
}
