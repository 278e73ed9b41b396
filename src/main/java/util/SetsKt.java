/*
 * Static set factories and set arithmetic that forward to BasicSets, SetFactories and
 * SetOperations, adding no logic of their own. Results come back as raw Set types.
 */
package util;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetsKt extends SetOperations {

    public static Set optimizeReadOnlySet(Set source) {
        return BasicSets.optimizeReadOnlySet(source);
    }

    /**
     * A single non-array argument selects this overload and goes to BasicSets. Passing an Object[]
     * selects the varargs form instead, which goes to SetFactories.
     */
    public static Set setOf(Object obj) {
        return BasicSets.setOf(obj);
    }

    public static Set emptySet() {
        return BasicSets.emptySet();
    }

    public static Set mutableSetOf(Object... elements) {
        return SetFactories.mutableSetOf(elements);
    }

    public static Set setOf(Object... elements) {
        return SetFactories.setOf(elements);
    }

    public static LinkedHashSet linkedSetOf(Object... elements) {
        return SetFactories.linkedSetOf(elements);
    }

    public static Set emptyMutableSet() {
        return SetFactories.emptyMutableSet();
    }

    /**
     * The plus and minus overloads choose by static type: a List or Set argument selects the
     * Iterable form and is treated as many elements, while anything else is treated as one
     * element.
     */
    public static Set plus(Set source, Iterable elements) {
        return SetOperations.plus(source, elements);
    }

    public static Set plus(Set source, Object element) {
        return SetOperations.plus(source, element);
    }

    public static Set minus(Set source, Iterable elements) {
        return SetOperations.minus(source, elements);
    }

    public static Set minus(Set source, Object element) {
        return SetOperations.minus(source, element);
    }
}
