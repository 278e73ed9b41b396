/*
 * Retrofit endpoints for VOD actions, metadata with episodes, seasons, banner feeds,
 * recommendations, next episode, items filtered by person and post, and genre groups, each a
 * suspend override of VodApiV2. Retrofit fills each {placeholder} from the matching @Path argument
 * and appends the @Query arguments after any query already fixed in the path. Single objects come
 * back wrapped in Item.ReceiveSingleItem, lists in Item.ReceiveArrayItem.
 */
package com.zenrorio.vod.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.vod.model.DTOVodActions
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodGenres
import com.zenrorio.vod.model.DTOVodItem

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface VodApiImplV2 : VodApiV2 {

    @GET("vod/action/{metadata_id}/")
    override suspend fun loadActions(
        @Path("metadata_id") metadataId: String,
        @Query("dreid") dreId: String,
        @Query("platform-id") platformId: String,
        @Query("acceptable-actions") acceptableActions: String
    ): Item.ReceiveSingleItem<DTOVodActions>

    /**
     * The include list is fixed at compile time, so the request reads
     * vod/metadata/{serial_id}/?include=episodes,staff followed by the platform-id query.
     */
    @GET("vod/metadata/{serial_id}/?include=$INCLUDE_EPISODES,staff")
    override suspend fun loadMetadata(
        @Path("serial_id") id: String,
        @Query("platform-id") platformId: String
    ): Item.ReceiveSingleItem<DTOVodDataImpl>

    @GET("vod/metadata/{serial_id}/seasons/?include=$INCLUDE_EPISODES")
    override suspend fun loadSeasonsSerialMetadata(
        @Path("serial_id") id: String,
        @Query("platform-id") platformId: String
    ): Item.ReceiveArrayItem<DTOVodDataImpl>

    /**
     * Expands to feeds/?filter[feed_group]=Serial_SmartTV&include=recommendations,type, and then
     * the platform query is appended.
     */
    @GET("feeds/?filter[feed_group]=$FEED_GROUP&include=$RECOMMENDATIONS,type")
    override suspend fun loadBanner(
        @Query("platform") platform: String
    ): Item.ReceiveArrayItem<DTOFeeds>

    /**
     * Paged through page[limit] and page[offset]; the Boolean is sent as true or false.
     */
    @GET("vod/metadata/{metadata_id}/recommendations")
    override suspend fun loadRecommendations(
        @Path("metadata_id") metadataId: String,
        @Query("is_serials_included") isSerialsIncluded: Boolean,
        @Query("page[limit]") limit: Int,
        @Query("page[offset]") offset: Int,
        @Query("platform") platform: String,
        @Query("platform-id") platformId: String
    ): Item.ReceiveArrayItem<DTOVodItem>

    /**
     * The current episode's id goes into the path, and the reply is a single metadata item from
     * its next-episode resource.
     */
    @GET("vod/metadata/{currentEpisodeId}/next-episode")
    suspend override fun loadNextEpisode(
        @Path("currentEpisodeId") currentEpisodeId: String,
        @Query("platform-id") platformId: String
    ): Item.ReceiveSingleItem<DTOVodDataImpl>

    @GET("vod/items/")
    override suspend fun loadVodsForPersonRole(
        @Query("filter[person]") personId: String,
        @Query("filter[person_post]") personPost: String,
        @Query("page[offset]") offset: Int,
        @Query("is_serials_included") isSerialsIncluded: Boolean
    ): Item.ReceiveArrayItem<DTOVodItem>

    @GET("vod/genre-groups/")
    override suspend fun loadGenres(
        @Query("filter[vod_type]") filterVodType: String,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("platform") platform: String
    ): Item.ReceiveArrayItem<DTOVodGenres>

    companion object {
        // Public, unlike the other constants, and interpolated into loadBanner's URL; annotation
        // strings need compile-time constants, hence const.
        const val FEED_GROUP = "Serial_SmartTV"

        private const val RECOMMENDATIONS = "recommendations"

        private const val INCLUDE_EPISODES = "episodes"
        private const val INCLUDE_SEASONS = "seasons"
    }

}
