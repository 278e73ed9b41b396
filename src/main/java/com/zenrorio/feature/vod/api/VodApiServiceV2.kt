/*
 * Retrofit interface that declares the HTTP endpoints for VOD recommendations, metadata, genre
 * groups and item lists. Each call sends platform=smarttv unless the caller overrides it, and
 * paged calls pass page[limit] and page[offset]; Retrofit leaves out a query parameter whose value
 * is null. Calls that return Response let the caller check the status before reading the body,
 * while the others return the parsed body and throw on a non-2xx status.
 */
package com.zenrorio.feature.vod.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodGenres
import com.zenrorio.vod.model.DTOVodItem
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import java.io.IOException

interface VodApiServiceV2 {

    @GET("vod/metadata/{metadata_id}/recommendations/")
    suspend fun getRecommendations(
        @Path("metadata_id") metadataId: String,
        @Query("platform") platform: String = "smarttv",
        @Query("is_serials_included") isSerialsIncluded: Boolean = true
    ): Item.ReceiveArrayItem<DTOVodItem>

    /**
     * The include=staff query is fixed in the path template, and Retrofit appends platform after
     * it.
     */
    @GET("vod/metadata/{id}/?include=staff")
    suspend fun getItemVodMetadata(
        @Path("id") filmId: String,
        @Query("platform") platform: String = "smarttv"
    ): Response<Item.ReceiveSingleItem<DTOVodDataImpl>>

    /**
     * When the caller does not override it, the vod_type filter is serial_with_season.
     */
    @GET("vod/genre-groups/")
    suspend fun getGenresWithOffset(
        @Query("filter[vod_type]") filterVodType: String = "serial_with_season",
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("platform") platform: String = "smarttv"
    ): Response<Item.ReceiveArrayItem<DTOVodGenres>>

    @GET("vod/items")
    suspend fun getGenreMovies(
        @Query("filter[genre_group]") groupId: String,
        @Query("filter[vod_type]") filterVodType: String = "serial_with_season",
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("platform") platform: String = "smarttv"
    ): Item.ReceiveArrayItem<DTOVodItem>

    @GET
    @Throws(IOException::class)
    suspend fun loadMetaDataViaLink(
        @Url link: String,
        @Query("filter[timezone]") timezone: String?,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("platform") platform: String = "smarttv"
    ): Item.ReceiveArrayItem<DTOVodItem>
}
