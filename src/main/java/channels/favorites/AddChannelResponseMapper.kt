/*
 * Converts the DTO reply for adding a channel to favorites into an AddToFavoritesResponse by
 * copying four fields.
 */
package channels.favorites

import app.favorites.AddToFavoritesResponse
import com.zenrorio.tv.channels.favorites.models.DTOAddChannelToFavoriteResponse

class AddChannelResponseMapper : FavoriteResponseMapper{
    override fun map(value: DTOAddChannelToFavoriteResponse): AddToFavoritesResponse {
        // Arguments are positional, so their order must match the AddToFavoritesResponse
        // constructor.
        return AddToFavoritesResponse(
            value.id,
            value.dreId,
            value.channelId,
            value.addedAt
        )
    }

}
