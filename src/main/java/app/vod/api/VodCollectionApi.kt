/*
 * Declares the Retrofit endpoints of the v3 VOD service for collections, collection content, feed
 * items, per-item actions, genre movies and feeds. Each suspend method maps its arguments to path
 * segments and query keys and returns the deserialized wrapper. A non-2xx reply makes the call
 * throw. Paging goes through page[limit] and page[offset], and Retrofit leaves a null query value
 * out of the URL. Where the platform and platform-id parameters appear, they default to smarttv
 * and ANDROID-TV.
 */
package app.vod.api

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

interface VodCollectionApi {

    /**
     * collectionId is placed in the path. Only platform-id is sent as a query.
     */
    @GET("api/v3/vod/collections/{id}/")
    suspend fun getCollectionById(
        @Path("id") collectionId: String,
        @Query("platform-id") platformId: String = "ANDROID-TV",
    ): Item.ReceiveSingleItem<DTOCollection>

    /**
     * Entries from the filters map are appended as extra query parameters next to the named ones.
     * They are sent with the keys exactly as given.
     */
    @GET("api/v3/vod/collection-content-items/")
    suspend fun loadVodCollectionContentItems(
        @Query("filter[vod_collection]") collectionId: String,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @QueryMap filters: Map<String, String> = emptyMap(),
        @Query("ordering") ordering: String? = null,
        @Query("platform") platform: String = "smarttv",
        @Query("platform-id") platformId: String = "ANDROID-TV",
    ): Item.ReceiveArrayItem<DTOVodCollectionItem>

    /**
     * When vodTypes is null, filter[vod_type] is omitted, so the feed is not filtered by type.
     */
    @GET("api/v3/vod/items/")
    suspend fun getFeedItems(
        @Query("filter[vod_feed]") feedId: String,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("filter[vod_type]") vodTypes: String? = null,
        @QueryMap filters: Map<String, String> = emptyMap(),
        @Query("ordering") ordering: String? = null,
        @Query("platform") platform: String = "smarttv",
        @Query("platform-id") platformId: String = "ANDROID-TV",
    ): Item.ReceiveArrayItem<DTOVodItem>


    /**
     * platformAttr is sent as device-brand. VodActionsRepository passes includeLogs explicitly as
     * false.
     */
    @GET("api/v3/vod/action/{metadata_id}/")
    suspend fun loadActions(
        @Path("metadata_id") metadataId: String,
        @Query("dreid") dreId: String,
        @Query("platform-id") platformId: String = "ANDROID-TV",
        @Query("device-brand") platformAttr: String,
        @Query("acceptable-actions") acceptableActions: String,
        @Query("include-logs") includeLogs: Boolean = false,
    ): Item.ReceiveSingleItem<DTOVodActions>

    /**
     * Unlike the other paths, this one has no trailing slash. filters and ordering have no
     * defaults, so every caller must supply them.
     */
    @GET("api/v3/vod/items")
    suspend fun loadGenreMovies(
        @Query("filter[genre_group]") groupId: String,
        @Query("filter[vod_type]") filterVodType: String,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @QueryMap filters: Map<String, String>,
        @Query("ordering") ordering: String,
        @Query("platform") platform: String = "smarttv",
        @Query("platform-id") platformId: String = "ANDROID-TV",
    ): Item.ReceiveArrayItem<DTOVodItem>

    /**
     * The path already carries include=vod_items, and Retrofit appends the query values after it.
     * offset is a non-null Int, so page[offset] is always sent, while a null limit is dropped.
     */
    @GET("api/v3/vod/feeds/?include=vod_items")
    suspend fun loadVodFeeds(
        @Query("filter[section]") section: String,
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = "smarttv",
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int,
        @Query("platform-id") platformId: String = "ANDROID-TV",
    ): Item.ReceiveArrayItem<DTOVodFeeds>
}
