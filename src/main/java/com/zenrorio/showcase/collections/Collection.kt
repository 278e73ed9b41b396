/*
 * Contract for a collection: an id, a display name and an optional position.
 */
package com.zenrorio.showcase.collections

interface Collection {
    val collectionId: String
    val position: Int?
    val name: String
}
