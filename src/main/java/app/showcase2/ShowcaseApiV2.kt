/*
 * Declares version-2 showcase endpoints for Retrofit: a feed's recommendations, top-banner feed
 * rows and VOD genre groups. Each returns an array envelope, and default arguments fill in the
 * platform values.
 */
package app.showcase2

import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.vod.model.DTOVodGenres
import retrofit2.http.GET
import retrofit2.http.Query

interface ShowcaseApiV2 {

    /**
     * With encoded = true, feedGroup goes into the URL as given, so the caller must escape it
     * first.
     */
    @GET("api/v2/recommendations/?include=program,promotion&is_serials_included=true")
    suspend fun loadRecommendationsForFeedId(
        @Query(value = "filter[feed]", encoded = true) feedGroup: String,
        @Query("filter[timezone]") timezone: String,
        @Query("is_serials_included") isSerialsIncluded: Boolean,
        @Query("platform") platform: String = "smarttv",
        @Query("page[limit]") limit: Int? = null,
        @Query("page[offset]") offset: Int = 0,
    ): Item.ReceiveArrayItem<DTORecommendations>

    /**
     * Here isSerialsIncluded comes before timezone, the reverse of loadRecommendationsForFeedId,
     * which matters for positional calls.
     */
    @GET("api/v2/feeds/?include=recommendations,type")
    suspend fun loadTopBannersRow(
        @Query(value = "filter[feed_group]", encoded = true) feedGroup: String,
        @Query("is_serials_included") isSerialsIncluded: Boolean,
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = "smarttv",
        @Query("platform-id") platformId: String = "ANDROID-TV"
    ): Item.ReceiveArrayItem<DTOFeeds>

    @GET("api/v2/vod/genre-groups/")
    suspend fun loadGenres(
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = "smarttv",
    ): Item.ReceiveArrayItem<DTOVodGenres>
}
