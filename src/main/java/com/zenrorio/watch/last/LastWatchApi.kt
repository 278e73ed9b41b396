/*
 * Retrofit endpoints for last-watch points. Single and batch creation wrap the payload in the
 * shared Item envelopes, and two reads share one GET path, differing only in which filter query
 * they send.
 */
package com.zenrorio.watch.last

import com.zenrorio.common.serialization.Item
import com.zenrorio.watch.last.model.LastWatchPointSerialData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LastWatchApi {
    @POST("api/last-watch-points/")
    suspend fun createWatchProgressPoint(
        @Body
        request: Item.SendSingleItem
    ): Item.ReceiveSingleItem<LastWatchPointSerialData>

    @POST("api/last-watch-points/batch")
    suspend fun createWatchProgressPoints(
        @Body
        request: Item.SendArrayItem
    ): Item.ReceiveArrayItem<LastWatchPointSerialData>

    /**
     * Wrapped in Response so callers can inspect the HTTP status; a null metadataIds leaves the
     * filter query out entirely.
     */
    @GET("api/last-watch-points/")
    suspend fun fetchWatchProgressPoints(
        @Query("filter[vod-metadata]")
        metadataIds: String? = null
    ): Response<Item.ReceiveArrayItem<LastWatchPointSerialData>>

    // Filters last watch points by serial.
    @GET("api/last-watch-points/")
    suspend fun getLastWatchPointsForSerial(
        @Query("filter[serial]")
        metadataId: String
    ): Item.ReceiveArrayItem<LastWatchPointSerialData>
}
