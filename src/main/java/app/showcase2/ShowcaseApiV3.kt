/*
 * Declares version-3 showcase endpoints for Retrofit: a feed's recommendations, and feeds for a
 * feed group. Both also filter by recommendation type and send a platform-id.
 */
package app.showcase2

import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTORecommendations
import retrofit2.http.GET
import retrofit2.http.Query

interface ShowcaseApiV3 {

    @GET("api/v3/recommendations/?include=program,promotion")
    suspend fun loadRecommendationsForFeedId(
        @Query(value = "filter[feed]", encoded = true) feedGroup: String,
        @Query("filter[recommendation_types]") recommendationTypes: String,
        @Query("is_serials_included") isSerialsIncluded: Boolean,
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = "smarttv",
        @Query("platform-id") platformId: String = "ANDROID-TV",
        @Query("page[limit]") limit: Int? = null,
        @Query("page[offset]") offset: Int = 0,
    ): Item.ReceiveArrayItem<DTORecommendations>

    /**
     * include defaults to null, which omits the parameter. limit has no default, so every caller
     * must pass it, and passing null drops page[limit].
     */
    @GET("api/v3/feeds/")
    suspend fun loadFeeds(
        @Query(value = "include") include: String? = null,
        @Query(value = "filter[feed_group]", encoded = true) feedGroup: String,
        @Query("filter[recommendation_types]") recommendationTypes: String,
        @Query("is_serials_included") isSerialsIncluded: Boolean,
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = "smarttv",
        @Query("platform-id") platformId: String = "ANDROID-TV",
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int = 0,
    ): Item.ReceiveArrayItem<DTOFeeds>
}
