/*
 * Serializable implementation of AttrSearchFeed whose JSON uses hyphenated keys.
 */
package com.zenrorio.search.model

import com.zenrorio.search.constant.SearchRowFeedType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only feed-type must appear in the JSON; name, search-url and position are mutable and stay null
 * when missing.
 */
@Serializable
data class AttrSearchFeedImpl(
    @SerialName("feed-type")
    override val feedType: SearchRowFeedType,
    @SerialName("name")
    override var name: String? = null,
    @SerialName("search-url")
    override var searchUrl: String? = null,
    @SerialName("position")
    override var position: Int? = null
) : AttrSearchFeed
