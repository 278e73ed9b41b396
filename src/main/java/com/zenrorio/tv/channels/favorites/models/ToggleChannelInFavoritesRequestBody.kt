/*
 * Serializable request body carrying a single channelId, held as a String even though the response
 * types it as Int.
 */
package com.zenrorio.tv.channels.favorites.models

import kotlinx.serialization.Serializable

@Serializable
data class ToggleChannelInFavoritesRequestBody(
    val channelId: String
)
