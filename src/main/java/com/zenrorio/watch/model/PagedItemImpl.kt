/*
 * Immutable data-class implementation of PagedItem, giving value equality and copy over its three
 * properties.
 */
package com.zenrorio.watch.model

data class PagedItemImpl<T>(override val pagination: Page?, override val links: Map<String, String>?, override val item: T) : PagedItem<T>
