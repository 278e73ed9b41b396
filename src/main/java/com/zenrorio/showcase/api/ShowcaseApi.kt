/*
 * Declares Retrofit GET endpoints for a feed's recommendations, VOD genre groups and the feeds of
 * a feed group, each returning a ReceiveArrayItem of DTOs. platform defaults to Constant.PLATFORM
 * and page limits default to MAX_PAGINATION_ITEMS.
 */
package com.zenrorio.showcase.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.vod.model.DTOVodGenres

import retrofit2.http.GET
import retrofit2.http.Query

interface ShowcaseApi {

    @GET("recommendations/?include=program,promotion")
    suspend fun loadRecommendationsForFeedId(
        @Query(value = "filter[feed]", encoded = true) feedGroup: String,
        @Query("filter[timezone]") timezone: String,
        @Query("is_serials_included") isSerialsIncluded: Boolean,
        @Query("platform") platform: String = Constant.PLATFORM,
        @Query("page[limit]") limit: Int? = MAX_PAGINATION_ITEMS,
        @Query("page[offset]") offset: Int = 0
    ): Item.ReceiveArrayItem<DTORecommendations>

    @GET("vod/genre-groups/")
    suspend fun loadGenres(
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = Constant.PLATFORM
    ): Item.ReceiveArrayItem<DTOVodGenres>

    /**
     * This endpoint has no offset parameter, so only the first page, at most limit feeds, can be
     * asked for.
     */
    @GET("feeds/?include=recommendations,type")
    suspend fun loadTopBannersRow(
        @Query(value = "filter[feed_group]", encoded = true) feedGroup: String,
        @Query("is_serials_included") isSerialsIncluded: Boolean,
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = Constant.PLATFORM,
        @Query("platform-id") platformId: String = Constant.PLATFORM_ID,
        @Query("page[limit]") limit: Int? = MAX_PAGINATION_ITEMS
    ): Item.ReceiveArrayItem<DTOFeeds>

    companion object {
        const val MAX_ITEMS = 50
        // Default page size for this API and for ShowcaseApiV3.
        const val MAX_PAGINATION_ITEMS = 20
    }
}
