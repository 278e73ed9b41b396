/*
 * Chainable list and collection helpers. addWithCondition appends the item only when a predicate
 * or flag holds, then returns the same list; convertTo hands the whole collection to a converter.
 */
package com.zenrorio.kotlinutil.extensions

fun <R, T : MutableList<R>> T.addWithCondition(condition: (R) -> Boolean, item: R): T {
    if (condition(item)) {
        this.add(item)
    }
    return this
}

fun <R, T : MutableList<R>> T.addWithCondition(condition: Boolean, item: R): T {
    if (condition) {
        this.add(item)
    }
    return this
}

fun <T, R> Collection<T>.convertTo(converter: (Collection<T>) -> R): R {
    return converter(this)
}
