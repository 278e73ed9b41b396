/*
 * Serializable record of one favorite entry: its id, dreId, channelId, and addedAt kept as text.
 */
package com.zenrorio.tv.channels.favorites.models

import kotlinx.serialization.Serializable

@Serializable
data class DTOAddChannelToFavoriteResponse(
    val id: Int,
    val dreId: String,
    val channelId: Int,
    val addedAt: String,
)
