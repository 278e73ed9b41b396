/*
 * Declares the Retrofit endpoints for watch history: one DELETE clears the history and two GETs
 * fetch the cursor-paged history and continue-watching lists, each with platform query defaults.
 */
package watchhistory.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.watch.history.model.WatchHistoryItemImpl
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Query

interface WatchHistoryApi {
    /**
     * Returns the raw Response so the caller can read the HTTP status instead of getting a non-2xx
     * reply as a thrown exception.
     */
    @DELETE("api/watching-history-items/")
    suspend fun removeWatchHistory(
        @Query("filter[vod-metadata]") filter: String = "all",
        @Query("platform") platform: String = "smarttv",
        @Query("platform-id") platformId: String = "ANDROID-TV",
    ): Response<ResponseBody>

    @GET("api/watching-history-items/")
    suspend fun watchingHistoryItems(
        @Query("page[after]") afterTime: String? = null,
        @Query("page[size]") pageSize: Int = 20,
        @Query("platform") platform: String = "smarttv",
        @Query("platform-id") platformId: String = "ANDROID-TV",
    ): Item.ReceiveArrayItem<WatchHistoryItemImpl>

    @GET("api/continue-watching-items/")
    suspend fun getContinueWatchingItems(
        @Query("page[after]") afterTime: String? = null,
        @Query("platform") platform: String = "smarttv",
        @Query("platform-id") platformId: String = "ANDROID-TV",
    ): Item.ReceiveArrayItem<WatchHistoryItemImpl>
}
