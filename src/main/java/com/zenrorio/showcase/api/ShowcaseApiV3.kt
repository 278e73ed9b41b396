/*
 * Declares the newer Retrofit endpoints for feed recommendations and feed lists, returning DTOs
 * wrapped in ReceiveArrayItem. Unlike ShowcaseApi, both calls also send recommendation types and
 * platform-id, and both take an offset for paging. Their page limits reuse
 * ShowcaseApi.MAX_PAGINATION_ITEMS, so changing that constant changes both APIs.
 */
package com.zenrorio.showcase.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTORecommendations

import retrofit2.http.GET
import retrofit2.http.Query

interface ShowcaseApiV3 {

    /**
     * As in ShowcaseApi, this path fixes only include, and is_serials_included comes solely from
     * the query parameter.
     */
    @GET("recommendations/?include=program,promotion")
    suspend fun loadRecommendationsForFeedId(
        @Query(value = "filter[feed]", encoded = true) feedGroup: String,
        @Query("filter[recommendation_types]") recommendationTypes: String,
        @Query("is_serials_included") isSerialsIncluded: Boolean,
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = Constant.PLATFORM,
        @Query("platform-id") platformId: String = Constant.PLATFORM_ID,
        @Query("page[limit]") limit: Int? = ShowcaseApi.MAX_PAGINATION_ITEMS,
        @Query("page[offset]") offset: Int = 0
    ): Item.ReceiveArrayItem<DTORecommendations>

    @GET("feeds/")
    suspend fun loadFeeds(
        @Query("include") include: String? = null,
        @Query(value = "filter[feed_group]", encoded = true) feedGroup: String,
        @Query("filter[recommendation_types]") recommendationTypes: String,
        @Query("is_serials_included") isSerialsIncluded: Boolean,
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = Constant.PLATFORM,
        @Query("platform-id") platformId: String = Constant.PLATFORM_ID,
        @Query("page[limit]") limit: Int? = ShowcaseApi.MAX_PAGINATION_ITEMS,
        @Query("page[offset]") offset: Int = 0
    ): Item.ReceiveArrayItem<DTOFeeds>

    /**
     * KIDS_INCLUSIONS and COLLECTIONS_INCLUSIONS hold the same string but are separate constants,
     * so changing one leaves the other as it is.
     */
    companion object {
        const val KIDS_INCLUSIONS = "recommendations"
        const val COLLECTIONS_INCLUSIONS = "recommendations"
        const val MAIN_FEED_INCLUSIONS = "type"
    }
}
