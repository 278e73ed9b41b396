/*
 * Fixes the generic Mapper to turn DTOAddChannelToFavoriteResponse into AddToFavoritesResponse, as
 * AddChannelResponseMapper implements.
 */
package channels.favorites

import app.favorites.AddToFavoritesResponse
import com.zenrorio.common.Mapper
import com.zenrorio.tv.channels.favorites.models.DTOAddChannelToFavoriteResponse

interface FavoriteResponseMapper:Mapper<DTOAddChannelToFavoriteResponse,AddToFavoritesResponse>
