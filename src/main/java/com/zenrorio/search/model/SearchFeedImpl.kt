/*
 * Search feed with a type and attributes; AttrSearchFeed members are delegated to the attributes
 * object.
 */
package com.zenrorio.search.model

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.Serializable

@Serializable
data class SearchFeedImpl(
    override val type: String,
    val attributes: AttrSearchFeedImpl,
) : SerialData(),
    SearchFeed,
    AttrSearchFeed by attributes
