/*
 * Kinds of search rows, from NONE through person search; SearchRowFeedTypeSerializer defines how
 * each is encoded and decoded.
 */
package com.zenrorio.search.constant

import kotlinx.serialization.Serializable
import search.serializers.SearchRowFeedTypeSerializer

@Serializable(with = SearchRowFeedTypeSerializer::class)
enum class SearchRowFeedType {
    NONE,

    SEARCH_VOD,

    SEARCH_CATCHUP,

    SEARCH_EPG,

    SEARCH_CHANNEL,

    SEARCH_PERSON
}
