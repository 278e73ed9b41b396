/*
 * Retrofit endpoints for listing, adding and deleting favorites.
 */
package favorites

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import okhttp3.ResponseBody
import com.zenrorio.common.serialization.Item
import com.zenrorio.watch.favorite.model.AddFavoriteItem
import com.zenrorio.watch.favorite.model.DTOFavoriteItem
import retrofit2.Response

interface FavoriteApi {

    /**
     * Cursor paging: afterTime goes in page[after], and the repository passes the previous page
     * token here.
     */
    @GET("api/favorite-items")
    suspend fun getFavorites(
        @Query("page[after]") afterTime: String? = null,
        @Query("page[size]") pageSize: Int = 20,
        @Query("platform") platform: String = "smarttv",
        @Query("platform-id") platformId: String = "ANDROID-TV"
    ): Item.ReceiveArrayItem<DTOFavoriteItem>

    /**
     * Returns a raw Response, so a non-2xx status does not throw and callers must check
     * isSuccessful.
     */
    @POST("api/favorites/add")
    suspend fun addFavorite(@Body addFavoriteItem: AddFavoriteItem): Response<ResponseBody>

    /**
     * Takes the same body type as add.
     */
    @POST("api/favorites/delete")
    suspend fun deleteFavorite(@Body deleteFavoriteItem: AddFavoriteItem): Response<ResponseBody>
}
