/*
 * Retrofit endpoints for actions, collections, collection content, section feeds with their items
 * and filtered item lists, each a suspend override of VodApiV3. Query and path names shared by
 * several methods live in companion constants, which must be const to appear inside annotations.
 * The three listing calls take an open filters map plus ordering, paging, platform and
 * platform-id, so callers can narrow results without new parameters.
 */
package com.zenrorio.vod.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOVodFeeds
import com.zenrorio.vod.model.DTOCollection
import com.zenrorio.vod.model.DTOVodActions
import com.zenrorio.vod.model.DTOVodCollectionItem
import com.zenrorio.vod.model.DTOVodItem

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal interface VodApiImplV3 : VodApiV3 {

    @GET("vod/action/{$ARG_METADATA_ID}/")
    override suspend fun loadActions(
        @Path(ARG_METADATA_ID) metadataId: String,
        @Query(ARG_DRE_ID) dreId: String,
        @Query(ARG_PLATFORM_id) platformId: String,
        @Query(ARG_ACCEPTABLE_ACTIONS) acceptableActions: String
    ): Item.ReceiveSingleItem<DTOVodActions>

    @GET("vod/collections/{id}/")
    override suspend fun getCollectionById(
        @Path("id") collectionId: String,
        @Query(ARG_PLATFORM_id) platformId: String
    ): Item.ReceiveSingleItem<DTOCollection>

    /**
     * Each filters entry becomes its own query parameter, and an empty map adds none; a null
     * ordering, limit or offset is left out of the URL.
     */
    @GET("vod/collection-content-items/")
    override suspend fun loadVodCollectionContentItems(
        @Query("filter[vod_collection]") collectionId: String,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @QueryMap filters: Map<String, String>,
        @Query("ordering") ordering: String?,
        @Query("platform") platform: String,
        @Query("platform-id") platformId: String
    ): Item.ReceiveArrayItem<DTOVodCollectionItem>

    /**
     * Always asks for include=vod_items in addition to the query arguments.
     */
    @GET("vod/feeds/?include=$INCLUDE_VOD_ITEMS")
    override suspend fun loadVodFeeds(
        @Query("filter[section]") section: String,
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String,
        @Query("page[limit]") limit: Int,
        @Query("page[offset]") offset: Int,
        @Query("platform-id") platformId: String
    ): Item.ReceiveArrayItem<DTOVodFeeds>

    @GET("vod/items")
    override suspend fun loadGenreMovies(
        @Query("filter[genre_group]") groupId: String,
        @Query("filter[vod_type]") filterVodType: String,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @QueryMap filters: Map<String, String>,
        @Query("ordering") ordering: String?,
        @Query("platform") platform: String,
        @Query("platform-id") platformId: String
    ): Item.ReceiveArrayItem<DTOVodItem>

    /**
     * feedId and vodTypes are nullable too, so with all of them null only the filters, platform
     * and platform-id are sent.
     */
    @GET("vod/items/")
    override suspend fun getFeedItems(
        @Query("filter[vod_feed]") feedId: String?,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("filter[vod_type]") vodTypes: String?,
        @QueryMap filters: Map<String, String>,
        @Query("ordering") ordering: String?,
        @Query("platform") platform: String,
        @Query("platform-id") platformId: String
    ): Item.ReceiveArrayItem<DTOVodItem>

    companion object {
        private const val ARG_METADATA_ID = "metadata_id"
        private const val ARG_DRE_ID = "dreid"
        // Shared by the platform-id query of loadActions and getCollectionById; the listing calls
        // spell the name out directly.
        private const val ARG_PLATFORM_id = "platform-id"
        private const val ARG_ACCEPTABLE_ACTIONS = "acceptable-actions"

        private const val INCLUDE_VOD_ITEMS = "vod_items"
    }
}
