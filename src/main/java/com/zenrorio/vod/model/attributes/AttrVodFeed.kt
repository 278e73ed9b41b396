/*
 * Describes a feed for kotlinx.serialization, decoding feed-type through FeedTypeSerializer.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.showcase.constant.FeedType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.FeedTypeSerializer

/**
 * Only feedType may be omitted; name, position and vodItemCount are var, so they can change after
 * decoding.
 */
@Serializable
data class AttrVodFeed(

    @SerialName("name")
    var name: String,

    @Serializable(with = FeedTypeSerializer::class)
    @SerialName("feed-type")
    val feedType: FeedType? = null,

    @SerialName("position")
    var position: Int,

    @SerialName("vod-items-count")
    var vodItemCount: Int
)
