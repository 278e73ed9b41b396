/*
 * Declares the suspend HTTP endpoints for a user's favorite channels: a paged read, plus add and
 * delete calls whose bodies carry the channel id. The repository reaches them through its
 * ApiProvider.
 */
package app.favorites.channels2

import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.favorites.models.DTOAddChannelToFavoriteResponse
import com.zenrorio.tv.channels.favorites.models.ToggleChannelInFavoritesRequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface FavoriteChannelsApi {
    /**
     * Retrofit leaves a query parameter out when its value is null, so a call with neither cursor
     * asks for the first page; only the timezone has to be passed.
     */
    @GET("api/favorite-channels/")
    suspend fun loadFavoriteChannels(
        @Query("page[after]") pageAfter: String? = null,
        @Query("page[before]") pageBefore: String? = null,
        @Query("platform") platform: String = "smarttv",
        @Query("filter[timezone]") timezone: String
    ): Item.ReceiveArrayItem<DTOChannel>

    @POST("api/favorite-channels/add")
    suspend fun addFavoriteChannel(
        @Body channelId: ToggleChannelInFavoritesRequestBody
    ): DTOAddChannelToFavoriteResponse

    @POST("api/favorite-channels/delete")
    suspend fun removeFavoriteChannel(@Body channelId: ToggleChannelInFavoritesRequestBody)
}
