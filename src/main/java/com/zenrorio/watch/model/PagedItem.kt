/*
 * Wraps one item of type T with optional pagination and an optional map of named links.
 */
package com.zenrorio.watch.model

interface PagedItem<T> {
    val pagination: Page?
    val links: Map<String, String>?
    val item: T
}
