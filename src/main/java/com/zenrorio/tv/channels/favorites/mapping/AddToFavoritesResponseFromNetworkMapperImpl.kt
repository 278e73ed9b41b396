/*
 * Converts a network add-to-favorites response into the AddToFavoritesResponse model by copying
 * id, dreId, channelId and addedAt one to one, without defaults or checks.
 */
package com.zenrorio.tv.channels.favorites.mapping

import com.zenrorio.channels.favorites.model.AddToFavoritesResponse
import com.zenrorio.tv.channels.favorites.models.DTOAddChannelToFavoriteResponse

class AddToFavoritesResponseFromNetworkMapperImpl : AddToFavoritesResponseFromNetworkMapper {
    override fun map(value: DTOAddChannelToFavoriteResponse): AddToFavoritesResponse {
        return AddToFavoritesResponse(
            id = value.id,
            dreId = value.dreId,
            channelId = value.channelId,
            addedAt = value.addedAt
        )
    }
}
