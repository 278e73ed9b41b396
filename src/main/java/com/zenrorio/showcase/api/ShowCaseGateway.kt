/*
 * Declares the gateway for showcase data: banners per section, paged feed lists per section, and
 * the lines, history, catchup and collection items inside a feed. Every loader wraps its result in
 * CoroutineResult except loadPopularChannels, which returns a plain list. The section banner
 * loaders may yield null Banners, while the banner-line loader yields non-null Banners.
 */
package com.zenrorio.showcase.api

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.model.FeedsResult
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData

interface ShowCaseGateway {

    suspend fun loadHomeBanners(): CoroutineResult<ShowCase.Banners?>

    suspend fun loadKidsBanners(): CoroutineResult<ShowCase.Banners?>

    suspend fun loadVodBanners(): CoroutineResult<ShowCase.Banners?>

    suspend fun loadSerialsBanners(): CoroutineResult<ShowCase.Banners?>

    suspend fun loadCollectionsBanners(): CoroutineResult<ShowCase.Banners?>

    /**
     * Loads one banner line for a feed, taking the line's name and position alongside an optional
     * pagination.
     */
    suspend fun loadRecommendationsForBannerLine(
        feedId: String,
        name: String?,
        position: Int,
        pagination: Pagination? = null
    ): CoroutineResult<ShowCase.Banners>

    /**
     * Feed loaders take a pagination with no default (null for none), while line and collection
     * loaders take an optional one defaulting to null.
     */
    suspend fun loadHomeFeeds(pagination: Pagination?): CoroutineResult<FeedsResult>

    suspend fun loadKidsFeeds(pagination: Pagination?): CoroutineResult<FeedsResult>

    suspend fun loadSerialFeeds(pagination: Pagination?): CoroutineResult<FeedsResult>

    suspend fun loadVodFeeds(pagination: Pagination?): CoroutineResult<FeedsResult>

    suspend fun loadCollectionsFeeds(pagination: Pagination?): CoroutineResult<FeedsResult>

    /**
     * Has no CoroutineResult wrapper, unlike every other loader here.
     */
    suspend fun loadPopularChannels(feedId: String): List<RecommendationImpl.Banner>

    /**
     * Takes the same arguments and returns the same Recommendation feed line type as
     * loadCollectionsForFeedLine; the two differ only by name.
     */
    suspend fun loadRecommendationsForFeedLine(
        feedType: RecommendationRowType,
        feedId: String,
        name: String?,
        feedLink: String?,
        position: Int,
        pagination: Pagination? = null
    ): CoroutineResult<ShowCase.FeedLine.Recommendation>

    suspend fun loadCollectionsForFeedLine(
        feedType: RecommendationRowType,
        feedId: String,
        name: String?,
        feedLink: String?,
        position: Int,
        pagination: Pagination? = null
    ): CoroutineResult<ShowCase.FeedLine.Recommendation>

    /**
     * afterTime is an optional string passed through as given, with no parsing here.
     */
    suspend fun getHomeFeedLineMelneNia(feedId: String, afterTime: String? = null): CoroutineResult<List<RecommendationImpl.WatchHistory>>

    /**
     * Returns a plain list, while loadCollection returns PaginationData.
     */
    suspend fun loadCatchup(feedId: String): CoroutineResult<List<RecommendationImpl.Film.Catchup>>

    suspend fun loadCollection(feedId: String, pagination: Pagination? = null): CoroutineResult<PaginationData<RecommendationImpl.VodCollection>>

    suspend fun loadGenres(): CoroutineResult<ShowCase.FeedLine.Genre>
}
