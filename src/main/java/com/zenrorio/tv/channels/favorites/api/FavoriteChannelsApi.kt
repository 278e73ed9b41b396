/*
 * Declares the Retrofit endpoints for favorite channels: a paged list fetch, an add call that
 * returns a response body, and a delete call whose reply is not read.
 */
package com.zenrorio.tv.channels.favorites.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.favorites.models.DTOAddChannelToFavoriteResponse
import com.zenrorio.tv.channels.favorites.models.ToggleChannelInFavoritesRequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

internal interface FavoriteChannelsApi {

	/**
	 * Paging cursors default to null, which Retrofit leaves out of the query string, while
	 * platform is always sent and defaults to Constant.PLATFORM.
	 */
	@GET("api/favorite-channels/")
	public suspend fun loadFavoriteChannels(
		@Query("page[after]") pageAfter: String? = null,
		@Query("page[before]") pageBefore: String? = null,
		@Query("platform") platform: String = Constant.PLATFORM,
	): Item.ReceiveArrayItem<DTOChannel>

	@POST("api/favorite-channels/add")
	public suspend fun addChannelToFavorites(
		@Body body: ToggleChannelInFavoritesRequestBody
	): DTOAddChannelToFavoriteResponse

	@POST("api/favorite-channels/delete")
	public suspend fun removeChannelFromFavorites(
		@Body body: ToggleChannelInFavoritesRequestBody
	)

}
