package com.zenrorio.search.model

import search.PlayerParams
import search.VideoPlayer
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.search.constant.SearchRowFeedType
import kotlinx.serialization.Serializable

@Serializable
data class SearchFeedImpl(
    override val type: String,
    val attributes: AttrSearchFeedImpl,
) : SerialData(),
    PlayerParams,
    VideoPlayer {
    /**
     * Search URL, feed type, position and name are all delegated to attributes, so this class
     * holds no values of its own.
     */
    override fun getSearchUrl(): String = attributes.getSearchUrl()
    override fun getFeedType(): SearchRowFeedType = attributes.getFeedType()
    override val position: Int? get() = attributes.position
    override val name get() = attributes.name
}
