/*
 * Declares the v2 VOD metadata endpoints for genre groups, items by person role, single metadata,
 * serial metadata with episodes and optionally staff, seasons, next episode and recommendations.
 * Only getItemVodMetadata returns a Retrofit Response, which lets its caller check the HTTP status
 * and a possibly null body. The other methods return the body directly and throw on a non-2xx
 * reply.
 */
package app.vod.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodGenres
import com.zenrorio.vod.model.DTOVodItem
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface VodMetadataApi {

    /**
     * The default filter asks for serials with seasons. VodActionsRepository.loadSerials always
     * passes its own comma-joined filter instead.
     */
    @GET("api/v2/vod/genre-groups/")
    suspend fun loadGenres(
        @Query("filter[vod_type]") filterVodType: String = "serial_with_season",
        @Query("page[limit]") limit: Int? = null,
        @Query("page[offset]") offset: Int? = null,
        @Query("platform") platform: String = "smarttv",
    ): Item.ReceiveArrayItem<DTOVodGenres>

    /**
     * offset defaults to 0, and no page[limit] parameter exists, so the page size is not set by
     * this call.
     */
    @GET("api/v2/vod/items/")
    suspend fun loadVodsForPersonRole(
        @Query("filter[person]") personId: String,
        @Query("filter[person_post]") personPost: String,
        @Query("page[offset]") offset: Int = 0,
        @Query("is_serials_included") isSerialsIncluded: Boolean,
        @Query("platform-id") platformId: String = "ANDROID-TV",
    ): Item.ReceiveArrayItem<DTOVodItem>

    /**
     * staff is requested through the fixed include in the path. The Response wrapper keeps a
     * failed status from being thrown.
     */
    @GET("api/v2/vod/metadata/{id}/?include=staff")
    suspend fun getItemVodMetadata(
        @Path("id") filmId: String,
        @Query("platform") platform: String = "smarttv",
    ): Response<Item.ReceiveSingleItem<DTOVodDataImpl>>

    /**
     * This uses the same path as loadSerialMetadata; only the include list differs, which adds
     * staff to episodes.
     */
    @GET("api/v2/vod/metadata/{serial_id}/?include=episodes,staff")
    suspend fun loadSerialMetadataWithStaff(
        @Path("serial_id") id: String,
        @Query("platform-id") platformId: String = "ANDROID-TV",
        @Query("platform") platform: String = "smarttv",
    ): Item.ReceiveSingleItem<DTOVodDataImpl>

    @GET("api/v2/vod/metadata/{serial_id}/?include=episodes")
    suspend fun loadSerialMetadata(
        @Path("serial_id") id: String,
        @Query("platform-id") platformId: String = "ANDROID-TV",
        @Query("platform") platform: String = "smarttv",
    ): Item.ReceiveSingleItem<DTOVodDataImpl>

    /**
     * This returns an array with one DTOVodDataImpl per season, and each has its episodes
     * included.
     */
    @GET("api/v2/vod/metadata/{serial_id}/seasons/?include=episodes")
    suspend fun loadSeasonsSerialMetadata(
        @Path("serial_id") id: String,
        @Query("platform-id") platformId: String = "ANDROID-TV",
        @Query("platform") platform: String = "smarttv",
    ): Item.ReceiveArrayItem<DTOVodDataImpl>

    @GET("api/v2/vod/metadata/{currentEpisodeId}/next-episode")
    suspend fun loadNextEpisode(
        @Path("currentEpisodeId") currentEpisodeId: String,
        @Query("platform-id") platformId: String = "ANDROID-TV",
        @Query("platform") platform: String = "smarttv",
    ): Item.ReceiveSingleItem<DTOVodDataImpl>

    /**
     * isSerialsIncluded is required. Paging is optional, and a null limit or offset is left out of
     * the query.
     */
    @GET("api/v2/vod/metadata/{metadata_id}/recommendations")
    suspend fun loadRecommendations(
        @Path("metadata_id") metadataId: String,
        @Query("is_serials_included") isSerialsIncluded: Boolean,
        @Query("page[limit]") limit: Int? = null,
        @Query("page[offset]") offset: Int? = null,
        @Query("platform") platform: String = "smarttv",
        @Query("platform-id") platformId: String = "ANDROID-TV",
    ): Item.ReceiveArrayItem<DTOVodItem>

}
