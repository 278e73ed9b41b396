/*
 * Kinds of search result feeds, serialized through SearchResultFeedTypeSerializer rather than by
 * constant name.
 */
package com.zenrorio.search.constant

import kotlinx.serialization.Serializable
import search.serializers.SearchResultFeedTypeSerializer

@Serializable(with = SearchResultFeedTypeSerializer::class)
enum class SearchResultFeedType {
    CATCHUP,
    PROGRAMS,
    METADATA,
    PROGRAM_GROUP
}
