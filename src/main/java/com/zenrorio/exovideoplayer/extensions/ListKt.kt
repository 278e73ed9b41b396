/*
 * Helpers that return the longest prefix or suffix whose elements all match a predicate, or null
 * in place of an empty list.
 */
@file:JvmName("ListKt")

package com.zenrorio.exovideoplayer.extensions

fun <T> List<T>.sliceWhile(predicate: (T) -> Boolean): List<T> {
    for (index in 0 until size) {
        if (!predicate(this[index])) {
            return subList(fromIndex = 0, toIndex = index)
        }
    }
    return this
}

fun <T> List<T>.sliceLastWhile(predicate: (T) -> Boolean): List<T> {
    for (index in size - 1 downTo 0) {
        if (!predicate(this[index])) {
            // With [1,2,5,6] and it > 4, the loop stops at index 1 and returns [5,6]. If every
            // element matches, the list itself is returned.
            return subList(fromIndex = index + 1, toIndex = size)
        }
    }
    return this
}

fun <T> List<T>.takeIfNotEmpty(): List<T>? = if (isEmpty()) null else this
