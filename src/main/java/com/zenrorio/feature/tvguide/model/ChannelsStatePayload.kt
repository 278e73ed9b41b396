/*
 * Pairs a channel list, which may be null, with an isFavorite flag that defaults to false.
 */
package com.zenrorio.feature.tvguide.model

import com.zenrorio.tv.model.Channel

data class ChannelsStatePayload(
    val channels: List<Channel>?,
    val isFavorite: Boolean = false
)
