/*
 * Retrofit endpoints for favorites: adding one item, adding a batch, deleting, and listing a page.
 * The write calls return the raw Response, so callers must check the HTTP status themselves. The
 * listing call is parsed into a typed array item.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.watch.favorite.model.AddFavoriteItem
import com.zenrorio.watch.favorite.model.AddFavoriteItems
import com.zenrorio.watch.favorite.model.DTOFavoriteItem
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface FavoriteApi {

    @POST("/api/favorites/add")
    suspend fun addFavorite(@Body addFavoriteItem: AddFavoriteItem): Response<ResponseBody>

    @POST("/api/favorites/add-batch")
    suspend fun addFavorites(@Body addFavoriteItem: AddFavoriteItems): Response<ResponseBody>

    /**
     * Delete sends the same single-item body type as add.
     */
    @POST("/api/favorites/delete")
    suspend fun deleteFavorite(@Body deleteFavoriteItem: AddFavoriteItem): Response<ResponseBody>


    /**
     * Retrofit leaves out null query values, so a null afterTime sends no page[after]. Page size
     * defaults to 20 and platform to Constant.PLATFORM.
     */
    @GET("/api/favorite-items")
    suspend fun getFavorites(
        @Query("page[after]") afterTime: String? = null,
        @Query("page[size]") pageSize: Int = 20,
        @Query("platform") platform: String = Constant.PLATFORM
    ): Item.ReceiveArrayItem<DTOFavoriteItem>

}
