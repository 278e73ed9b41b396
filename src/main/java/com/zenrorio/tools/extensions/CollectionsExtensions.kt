/*
 * Replaces each element with the mutator's result through a list iterator, so no new list is
 * allocated.
 */
package com.zenrorio.tools.extensions

inline fun <T> MutableList<T>.mapInPlace(mutator: (T) -> T) {
    val iterator = listIterator()
    while (iterator.hasNext()) {
        val oldValue = iterator.next()
        val newValue = mutator(oldValue)
        // Identity check skips the write when the mutator returns the same instance.
        if (newValue !== oldValue) {
            iterator.set(newValue)
        }
    }
}
