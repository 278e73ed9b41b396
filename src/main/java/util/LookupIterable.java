/*
 * A minimal keyed lookup that can also be iterated.
 */
package util;

import java.util.Iterator;

public interface LookupIterable {

    Object get(Object key);

    Iterator iterator();
}
