package com.zenrorio.common

/**
 * Filters a list to include only those items that match the qualified name of the first item in the list.
 *
 *
 * @return A filtered list containing only the items that match the qualified name of the first item in the list.
 */
fun <T : Any> List<T>.filterByFirstInstance(): List<T> {
    return if (this.isNotEmpty()) {
        // Compares runtime class names, so subclasses of the first item's class drop out.
        filter { it::class.qualifiedName == first()::class.qualifiedName }
    } else {
        this
    }
}
