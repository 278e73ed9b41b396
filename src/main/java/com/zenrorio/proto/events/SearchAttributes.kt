/*
 * Holds the attribute key for the text of a search query.
 */
package com.zenrorio.proto.events

object SearchAttributes {
    const val SEARCH_QUERY = "searchQuery"
}
