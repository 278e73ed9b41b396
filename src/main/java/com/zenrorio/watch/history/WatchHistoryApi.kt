/*
 * Retrofit definitions of the watch-history endpoints: two paged GETs decode a JSON array item
 * into WatchHistoryItemImpl, and a DELETE returns the raw response. Every call sends the platform
 * and platform-id constants by default. Retrofit leaves the page[after] cursor out of the query
 * when it is null.
 */
package com.zenrorio.watch.history

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.watch.history.model.WatchHistoryItemImpl
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Query

interface WatchHistoryApi {

    @GET("api/continue-watching-items/")
    suspend fun getContinueWatchingItems(
        @Query("page[after]") afterTime: String? = null,
        @Query("platform") platform: String = Constant.PLATFORM,
        @Query("platform-id") platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveArrayItem<WatchHistoryItemImpl>

    @DELETE("/api/watching-history-items/")
    suspend fun removeWatchHistory(
        @Query("filter[vod-metadata]") filter: String = "all",
        @Query("platform") platform: String = Constant.PLATFORM,
        @Query("platform-id") platformId: String = Constant.PLATFORM_ID
    ): Response<ResponseBody>

    @GET("/api/watching-history-items/")
    suspend fun watchingHistoryItems(
        @Query("page[after]") afterTime: String? = null,
        @Query("page[size]") pageSize: Int = 20,
        @Query("platform") platform: String = Constant.PLATFORM,
        @Query("platform-id") platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveArrayItem<WatchHistoryItemImpl>
}
