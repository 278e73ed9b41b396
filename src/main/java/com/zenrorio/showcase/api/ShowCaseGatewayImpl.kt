/*
 * Serves the showcase screens (home, kids, collections, VOD and serials) by calling the showcase
 * v1 and v3 APIs, the catch-up, VOD and channels APIs and the watch-history gateway, then turning
 * their DTO responses into banners, feed lines and paginated feed results through injected
 * mappers. Most methods wrap the work in try/catch and return failures as CoroutineResult.Failure,
 * but rethrow CancellationException so coroutine cancellation still propagates. Paged calls share
 * one rule: the offset is Pagination.nextPage, or 0 when no pagination is given. For
 * recommendation rows, each recommendation is first paired with its matching program or promotion
 * from the response's included list, and only then mapped.
 */
package com.zenrorio.showcase.api

import com.zenrorio.catchup.api.CatchUpApiV1
import com.zenrorio.common.Constant
import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.common.filterByFirstInstance
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.serials.mapping.ArrayItemToBannerMapper
import com.zenrorio.serials.mapping.ArrayItemToGenresMapper
import com.zenrorio.serials.mapping.ArrayItemToRecommendationShowCasesMapper
import com.zenrorio.serials.mapping.ArrayItemToVodFeedMapper
import com.zenrorio.tools.extensions.logd
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.constant.RecommendationType
import com.zenrorio.showcase.mapping.MelneNiaItemToRecommendationItem
import com.zenrorio.showcase.mapping.DTORecommendationsToRecommendation
import com.zenrorio.showcase.mapping.ProgramToRecommendation
import com.zenrorio.showcase.mapping.collection.DtoVodItemToCollection
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTOPromotion
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.model.FeedsResult
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.RecommendationRelation
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.programs.DTOProgram
import com.zenrorio.util.Logger
import com.zenrorio.vod.api.VodApiV3
import com.zenrorio.vod.api.VodFiltersApi
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.vod.model.relation.RelationRecommendations
import com.zenrorio.watch.history.WatchHistoryGateway
import com.zenrorio.watch.history.model.WatchHistoryItemImpl
import kotlinx.coroutines.CancellationException

/**
 * maxPageItems is the page size used whenever a caller passes no Pagination or one with a null
 * limit. isSerialsEnabled is sent as the serials flag on every showcase request, on both v1 and
 * v3.
 */
@Suppress("LongParameterList")
class ShowCaseGatewayImpl(
    private val logger: Logger,
    private val showcaseApiV3: ShowcaseApiV3,
    private val showcaseApi: ShowcaseApi,
    private val catchUpApiV1: CatchUpApiV1,
    private val vodApiV3: VodApiV3,
    private val channelsApi: ChannelsApi,
    private val watchHistoryGateway: WatchHistoryGateway,
    private val arrayItemToBanner: ArrayItemToBannerMapper,
    private val arrayItemToRecommendationShowCasesMapper: ArrayItemToRecommendationShowCasesMapper,
    private val toRecommendation: DTORecommendationsToRecommendation,
    private val arrayItemToVodFeedMapper: ArrayItemToVodFeedMapper,
    private val arrayItemToGenres: ArrayItemToGenresMapper,
    private val melneNiaItemToRecommendationItem: MelneNiaItemToRecommendationItem,
    private val programToRecommendation: ProgramToRecommendation,
    private val toVodCollection: DtoVodItemToCollection,
    private val isSerialsEnabled: Boolean,
    private val maxPageItems: Int = 20,
    private val timezone: TimezoneInteractor
) : ShowCaseGateway {
    /**
     * Built once per instance as a single comma-joined string and sent as the recommendationTypes
     * value on v3 feed-list and banner-line requests, including those for the collections screen.
     */
    private val homeRecommendationTypes = arrayOf(
        RecommendationType.BROADCASTPROGRAM,
        RecommendationType.PROMOTION,
        RecommendationType.CHANNEL,
        RecommendationType.IP_VOD,
        RecommendationType.COLLECTION,
    ).joinToString(",")

    /**
     * Used only by loadKidsFeeds. It currently holds the same five entries as
     * homeRecommendationTypes, but the two are separate values, so editing one leaves the other
     * unchanged.
     */
    private val kidsRecommendationTypes = arrayOf(
        RecommendationType.BROADCASTPROGRAM,
        RecommendationType.PROMOTION,
        RecommendationType.CHANNEL,
        RecommendationType.IP_VOD,
        RecommendationType.COLLECTION,
    ).joinToString(",")

    /**
     * Resolves every non-null recommendation in a response through getParam and toRecommendation,
     * then passes the mapped list through filterByFirstInstance before it becomes a feed line's
     * content.
     */
    private fun getContentForFeedLine(
        item: Item.ReceiveArrayItem<DTORecommendations>
    ): List<RecommendationImpl.Banner> {
        // mapNotNull drops any recommendation whose getParam result is null, for example a
        // broadcast-program recommendation whose program is missing from included. Such an item is
        // skipped and the rest of the row is kept.
        return item.data.filterNotNull().mapNotNull {
            val included = item.included
            val banner = getParam(it, included?.filterNotNull())?.let { toRecommendation(it) }
            banner
        }.filterByFirstInstance()
    }

    /**
     * Assembles a recommendation feed line from the caller's row metadata and the mapped content.
     * The response's pagination is carried over so the row can request its next page.
     */
    @Suppress("ktlint:standard:max-line-length")
    private fun getFeedLine(
        feedId: String,
        name: String?, position: Int,
        type: RecommendationRowType,
        item: Item.ReceiveArrayItem<DTORecommendations>,
        feedLink: String?
    ): ShowCase.FeedLine.Recommendation {
        val content = getContentForFeedLine(item)
        // Pagination is read only when meta is a MetaPagination. Any other meta, or none, leaves
        // the row without pagination.
        val pagination = (item.meta as? MetaPagination)?.pagination

        return ShowCase.FeedLine.Recommendation(
            id = feedId,
            name = name,
            position = position,
            feedType = type,
            items = content,
            paginationUrl = feedLink,
            pagination = pagination
        )
    }

    /**
     * Chooses the mapper input by recommendation type. Broadcast programs and promotions need
     * their related entity from included, filtered to the matching DTO class, and yield null when
     * it cannot be found. Every other type is passed on as Param.Other with no lookup.
     */
    private fun getParam(item: DTORecommendations, included: List<SerialData>?) =
        when (item.attributes.type) {
            RecommendationType.BROADCASTPROGRAM -> programParam(item, included?.filterIsInstance<DTOProgram>())
            RecommendationType.PROMOTION -> promotionParam(item, included?.filterIsInstance<DTOPromotion>())
            else -> DTORecommendationsToRecommendation.Param.Other(item)
        }

    /**
     * Loads banners in two steps: fetch the feed list for feedGroup, then load the recommendations
     * of only the first feed as a banner line. An empty feed list gives Success(null).
     */
    private suspend fun loadBanners(feedGroup: String): CoroutineResult<ShowCase.Banners?> {
        val message = "loadBanners for feed group $feedGroup FINISHED for"
        val startTime = System.currentTimeMillis()
        // No limit or offset is passed, so the request uses maxPageItems and offset 0.
        val feedsResult = loadFeedsV3(feedGroup = feedGroup, recommendationTypes = homeRecommendationTypes)
        val result: CoroutineResult<ShowCase.Banners?> = when (feedsResult) {
            is CoroutineResult.Success -> try {
                val feeds = feedsResult.value
                    .data
                    .firstOrNull()
                CoroutineResult.Success(
                    feeds?.run {
                        // getOrNull turns a failed banner-line load into null, so the result is
                        // still Success(null). Only a failure of the feed-list request, or an
                        // exception thrown here, reaches the caller as Failure.
                        loadRecommendationsForBannerLine(
                            id,
                            attributes.name,
                            attributes.position
                        ).getOrNull()
                    }
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(feedsResult.value)
        }
        // The elapsed time is logged after either outcome, since the result is built before
        // logging.
        logd(String.format("%s : %s ms", message, System.currentTimeMillis() - startTime), TAG)
        return result
    }

    /**
     * Loads the top banner row through the v1 showcase API. Its only callers are the serials and
     * VOD banner loaders, which both pass isSerialsEnabled.
     */
    @Suppress("ktlint:standard:max-line-length")
    private suspend fun loadFeeds(
        feedGroup: String,
        isSerialsIncluded: Boolean,
    ): CoroutineResult<Item.ReceiveArrayItem<DTOFeeds>> {
        return try {
            val startTime = System.currentTimeMillis()
            val feeds = showcaseApi.loadTopBannersRow(
                feedGroup,
                isSerialsIncluded,
                timezone.getTimezonePostfix()
            )
            logd(String.format("%s : %s ms", "loadFeeds", System.currentTimeMillis() - startTime), TAG)
            CoroutineResult.Success(feeds)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    /**
     * Shared v3 feed-list request. A null limit falls back to maxPageItems, so a call without
     * paging (as in loadBanners) asks for 20 items at offset 0 by default. inclusions is forwarded
     * unchanged as the include value.
     */
    private suspend fun loadFeedsV3(
        inclusions: String? = null,
        feedGroup: String,
        recommendationTypes: String,
        limit: Int? = null,
        offset: Int = 0,
    ): CoroutineResult<Item.ReceiveArrayItem<DTOFeeds>> {
        return try {
            val startTime = System.currentTimeMillis()
            val feeds = showcaseApiV3.loadFeeds(
                include = inclusions,
                feedGroup = feedGroup,
                recommendationTypes = recommendationTypes,
                isSerialsIncluded = isSerialsEnabled,
                timezone = timezone.getTimezonePostfix(),
                limit = limit ?: maxPageItems,
                offset = offset
            )
            logd(String.format("%s : %s ms", "loadFeedsV3", System.currentTimeMillis() - startTime), TAG)
            CoroutineResult.Success(feeds)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    /**
     * The v3 counterpart of loadRecommendationsForFeedLine, taking an explicit recommendationTypes
     * filter. Its only caller is loadCollectionsForFeedLine, which restricts it to collections.
     */
    @Suppress("ktlint:standard:max-line-length")
    private suspend fun loadV3RecommendationsForFeedLine(
        feedType: RecommendationRowType,
        feedId: String,
        recommendationTypes: String,
        name: String?,
        feedLink: String?,
        position: Int,
        pagination: Pagination?,
    ): CoroutineResult<ShowCase.FeedLine.Recommendation> {
        return try {
            val startTime = System.currentTimeMillis()
            // A pagination with nextPage 40 requests from offset 40, and a null pagination starts
            // at 0. No limit is sent, so the page size is whatever the API applies.
            val offset = pagination?.nextPage ?: 0
            val items = showcaseApiV3.loadRecommendationsForFeedId(
                feedId,
                recommendationTypes,
                isSerialsEnabled,
                timezone.getTimezonePostfix(),
                offset = offset
            )
            // The filtered list is not used; the unfiltered response is passed on.
            items.data.filter { it?.attributes?.type == items.data.first()?.attributes?.type }
            logd(
                String.format("%s : %s ms", "loadRecommendationsForFeedLine", System.currentTimeMillis() - startTime),
                TAG
            )
            // Building the row runs inside the try, so a mapper exception is also returned as
            // Failure.
            CoroutineResult.Success(getFeedLine(feedId, name, position, feedType, items, feedLink))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    /**
     * Yields a program param only when the relationships are a BroadcastProgram relation and
     * included holds a program with the related id. A different relation kind, a null included
     * list or no id match all give null, which drops the item.
     */
    private fun programParam(
        recommendation: DTORecommendations,
        included: List<DTOProgram>?
    ): DTORecommendationsToRecommendation.Param.Program? {
        return (recommendation.relationships as? RelationRecommendations.BroadcastProgram)?.let {
            val program = included?.firstOrNull { p -> p.id == it.program.data.id }
            if (program != null) DTORecommendationsToRecommendation.Param.Program(recommendation, program) else null
        }
    }

    /**
     * Same lookup as programParam, but for promotions. The relation must be a Promotion and its id
     * must match an included DTOPromotion, otherwise the result is null.
     */
    private fun promotionParam(
        recommendation: DTORecommendations,
        included: List<DTOPromotion>?
    ): DTORecommendationsToRecommendation.Param.Promotion? {
        return (recommendation.relationships as? RelationRecommendations.Promotion)?.let {
            val promotion = included?.firstOrNull { p -> p.id == it.promotion.data.id }
            if (promotion != null) DTORecommendationsToRecommendation.Param.Promotion(recommendation, promotion) else null
        }
    }

    /**
     * Turns watch-history items into recommendation items for feedId. A failure from the history
     * gateway is passed through unchanged, and a null item list becomes an empty success.
     */
    override suspend fun getHomeFeedLineMelneNia(
        feedId: String,
        afterTime: String?
    ): CoroutineResult<List<RecommendationImpl.WatchHistory>> {
        val result = watchHistoryGateway.getMelneNiaHistoryItems(afterTime)
        return when (result) {
            is CoroutineResult.Success -> try {
                val items = result.value
                CoroutineResult.Success(
                    if (items == null) {
                        emptyList()
                    } else {
                        // Items that are not WatchHistoryItemImpl become null here but still take
                        // their index in mapIndexed, so positions follow the original order. For
                        // example, [impl, other, impl] passes indexes 0 and 2 to the mapper and
                        // drops 1.
                        items.map { it as? WatchHistoryItemImpl }
                            .mapIndexed { index, item ->
                                item?.run {
                                    melneNiaItemToRecommendationItem(
                                        MelneNiaItemToRecommendationItem.Param(feedId, index, item)
                                    )
                                }
                            }.filterNotNull()
                    }
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
    }

    /**
     * Loads catch-up programs and maps each one into a catch-up recommendation. A failed network
     * call is logged and returned early as Failure, and mapping errors are caught separately
     * below.
     */
    override suspend fun loadCatchup(
        feedId: String
    ): CoroutineResult<List<RecommendationImpl.Film.Catchup>> {
        val items = try {
            catchUpApiV1.getCatchup(timezone.getTimezonePostfix())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logd("loadCatchup: failed: $e", TAG)
            return CoroutineResult.Failure(e)
        }
        return try {
            logd("loadCatchup: $items", TAG)
            // Null entries are removed before mapIndexed, so they use up no positions: [a, null,
            // b] maps a at 0 and b at 1. If the mapper returns anything that is not a Catchup, the
            // cast throws and the whole call becomes Failure.
            CoroutineResult.Success(
                items.data
                    .filterNotNull()
                    .mapIndexed { index, item ->
                        programToRecommendation(ProgramToRecommendation.Param(feedId, index, item)) as RecommendationImpl.Film.Catchup
                    }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    /**
     * Pages through a VOD feed's collection items. Unlike the other paged calls, offset and limit
     * stay null when no pagination is given, so there is no 0 or maxPageItems default. The cast of
     * vodApiV3 to VodFiltersApi happens inside the try, so if it fails the error is logged and
     * returned as Failure.
     */
    override suspend fun loadCollection(
        feedId: String,
        pagination: Pagination?
    ): CoroutineResult<PaginationData<RecommendationImpl.VodCollection>> {
        val items = try {
            (vodApiV3 as VodFiltersApi).getFeedItems(
                feedId = feedId,
                offset = pagination?.nextPage,
                limit = pagination?.limit
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logger.e(TAG, "Failed to load VOD collection for feedId=$feedId", e)
            return CoroutineResult.Failure(e)
        }
        return try {
            // The pagination must be a GridPagination or null; any other type makes the cast
            // throw, which becomes Failure. Null feed entities are dropped before toVodCollection
            // runs.
            CoroutineResult.Success(
                PaginationDataImpl(
                    pagination = (items.meta as? MetaPagination)?.pagination as GridPagination?,
                    data = items.data.mapNotNull {
                            feedEntity ->
                        feedEntity?.let { toVodCollection(it) }
                    }
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    /**
     * Same two-step banner load as the home screen, using the collections banner group.
     */
    override suspend fun loadCollectionsBanners(): CoroutineResult<ShowCase.Banners?> {
        return loadBanners(COLLECTIONS_BANNERS_FEED_GROUP)
    }

    /**
     * Requests collection feed rows with "recommendations" included and the home recommendation
     * types. The response's pagination is returned with the rows so the caller can request the
     * next page, and the elapsed time is logged.
     */
    override suspend fun loadCollectionsFeeds(pagination: Pagination?): CoroutineResult<FeedsResult> {
        val startTime = System.currentTimeMillis()
        val feedsResult = loadFeedsV3(
            inclusions = "recommendations",
            feedGroup = COLLECTIONS_FEED_GROUP,
            recommendationTypes = homeRecommendationTypes,
            limit = pagination?.limit ?: maxPageItems,
            offset = pagination?.nextPage ?: 0
        )
        val result: CoroutineResult<FeedsResult> = when (feedsResult) {
            is CoroutineResult.Success -> try {
                CoroutineResult.Success(
                    FeedsResult(
                        arrayItemToRecommendationShowCasesMapper(feedsResult.value),
                        (feedsResult.value.meta as? MetaPagination)?.pagination
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(feedsResult.value)
        }
        logd(String.format("%s : %s ms", "loadCollectionFeeds FINISHED for", System.currentTimeMillis() - startTime), TAG)
        return result
    }

    /**
     * Delegates to the v3 row loader with the type filter fixed to the COLLECTION name, so only
     * collection recommendations are requested.
     */
    override suspend fun loadCollectionsForFeedLine(
        feedType: RecommendationRowType,
        feedId: String,
        name: String?,
        feedLink: String?,
        position: Int,
        pagination: Pagination?,
    ): CoroutineResult<ShowCase.FeedLine.Recommendation> {
        return loadV3RecommendationsForFeedLine(
            feedType,
            feedId,
            RecommendationType.COLLECTION.name,
            name,
            feedLink,
            position,
            pagination
        )
    }

    /**
     * Only the network call is guarded. arrayItemToGenres runs outside any try, so an exception
     * while mapping propagates to the caller instead of becoming Failure.
     */
    override suspend fun loadGenres(): CoroutineResult<ShowCase.FeedLine.Genre> {
        val genres = try {
            showcaseApi.loadGenres(timezone.getTimezonePostfix())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return CoroutineResult.Failure(e)
        }
        return CoroutineResult.Success(arrayItemToGenres(genres))
    }

    /**
     * Home banners come from FEED_GROUP, which is a different group from the one loadHomeFeeds
     * uses for its rows.
     */
    override suspend fun loadHomeBanners(): CoroutineResult<ShowCase.Banners?> {
        return loadBanners(FEED_GROUP)
    }

    /**
     * Loads one page of home feed rows with "type" included. For example, a null pagination asks
     * for maxPageItems rows from offset 0, and the pagination returned with the rows drives the
     * following request.
     */
    override suspend fun loadHomeFeeds(
        pagination: Pagination?
    ): CoroutineResult<FeedsResult> {
        val maxItems = pagination?.limit ?: maxPageItems
        val offset = pagination?.nextPage ?: 0
        val feedsResult = loadFeedsV3(
            inclusions = "type",
            feedGroup = FEED_GROUP_RECOMMENDATION,
            recommendationTypes = homeRecommendationTypes,
            limit = maxItems,
            offset = offset
        )
        return when (feedsResult) {
            is CoroutineResult.Success -> try {
                CoroutineResult.Success(
                    FeedsResult(
                        arrayItemToRecommendationShowCasesMapper(feedsResult.value),
                        (feedsResult.value.meta as? MetaPagination)?.pagination
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(feedsResult.value)
        }
    }

    /**
     * Same two-step banner load, using the kids banner group.
     */
    override suspend fun loadKidsBanners(): CoroutineResult<ShowCase.Banners?> {
        return loadBanners(KIDS_BANNER_FEED_GROUP)
    }

    /**
     * Same flow as loadHomeFeeds, but with the kids feed group, "recommendations" included and
     * kidsRecommendationTypes.
     */
    override suspend fun loadKidsFeeds(
        pagination: Pagination?
    ): CoroutineResult<FeedsResult> {
        val maxItems = pagination?.limit ?: maxPageItems
        val offset = pagination?.nextPage ?: 0

        val feedsResult = loadFeedsV3(
            inclusions = "recommendations",
            feedGroup = KIDS_FEED_GROUP,
            recommendationTypes = kidsRecommendationTypes,
            limit = maxItems,
            offset = offset
        )
        return when (feedsResult) {
            is CoroutineResult.Success -> try {
                CoroutineResult.Success(
                    FeedsResult(
                        arrayItemToRecommendationShowCasesMapper(feedsResult.value),
                        (feedsResult.value.meta as? MetaPagination)?.pagination
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(feedsResult.value)
        }
    }

    /**
     * Returns a plain list instead of a CoroutineResult: any failure other than cancellation
     * becomes an empty list. Each channel's position is its index in the response, and a missing
     * poster becomes an empty thumbnail URL.
     */
    override suspend fun loadPopularChannels(feedId: String): List<RecommendationImpl.Banner> {
        val channelsResult: CoroutineResult<List<Channel>> = try {
            CoroutineResult.Success(channelsApi.getPopularChannels())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return channelsResult.getOrDefault(emptyList()).mapIndexed { index, channel ->
            RecommendationImpl.Banner.Channel(
                position = index,
                thumbnailUrl = channel.posterUrl ?: "",
                name = channel.name,
                RecommendationRelation.Channel(feedId, channel.id)
            )
        }
    }

    /**
     * Loads one banner row through the v3 API using the home recommendation types. Each
     * recommendation is resolved through getParam and cast to Banner. If one maps to any other
     * kind, the cast throws and the whole row is returned as Failure. Unlike
     * getContentForFeedLine, no filterByFirstInstance step is applied.
     */
    @Suppress("ktlint:standard:max-line-length")
    override suspend fun loadRecommendationsForBannerLine(
        feedId: String,
        name: String?,
        position: Int,
        pagination: Pagination?
    ): CoroutineResult<ShowCase.Banners> {
        val startTime = System.currentTimeMillis()
        val result: CoroutineResult<ShowCase.Banners> = try {
            // Offset follows the shared rule: nextPage when pagination is given, otherwise 0. No
            // limit is sent.
            val offset = pagination?.nextPage ?: 0
            val items = showcaseApiV3.loadRecommendationsForFeedId(
                feedGroup = feedId,
                recommendationTypes = homeRecommendationTypes,
                isSerialsIncluded = isSerialsEnabled,
                timezone = timezone.getTimezonePostfix(),
                offset = offset
            )
            CoroutineResult.Success(
                ShowCase.Banners(
                    id = feedId,
                    name = name,
                    position = position,
                    items = items.data.filterNotNull().mapNotNull {
                        val included = items.included
                        val banner = getParam(it, included?.filterNotNull())?.let { toRecommendation(it) } as RecommendationImpl.Banner?
                        banner
                    },
                    pagination = (items.meta as? MetaPagination)?.pagination
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        logd(
            String.format("%s : %s ms", "loadRecommendationsForBannerLine FINISHED for", System.currentTimeMillis() - startTime),
            TAG
        )
        return result
    }

    /**
     * Loads a recommendation row through the v1 API, with no recommendation-type filter. Here the
     * timezone comes before the serials flag in the argument order, the reverse of the v3 call, so
     * take care when changing the positional arguments.
     */
    override suspend fun loadRecommendationsForFeedLine(
        feedType: RecommendationRowType,
        feedId: String,
        name: String?,
        feedLink: String?,
        position: Int,
        pagination: Pagination?,
    ): CoroutineResult<ShowCase.FeedLine.Recommendation> {
        return try {
            val startTime = System.currentTimeMillis()
            val offset = pagination?.nextPage ?: 0
            val items = showcaseApi.loadRecommendationsForFeedId(
                feedId,
                timezone.getTimezonePostfix(),
                isSerialsEnabled,
                offset = offset
            )
            logd(
                String.format("%s : %s ms", "loadRecommendationsForFeedLine", System.currentTimeMillis() - startTime),
                TAG
            )
            CoroutineResult.Success(getFeedLine(feedId, name, position, feedType, items, feedLink))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    /**
     * Loads one page of serial VOD feed rows through the v3 VOD API. It is the same as
     * loadVodFeeds except for the section value.
     */
    override suspend fun loadSerialFeeds(
        pagination: Pagination?
    ): CoroutineResult<FeedsResult> {
        return try {
            val maxItems = pagination?.limit ?: maxPageItems
            val offset = pagination?.nextPage ?: 0

            val items = vodApiV3.loadVodFeeds(
                section = SECTION_SERIAL,
                timezone = timezone.getTimezonePostfix(),
                platform = Constant.PLATFORM,
                limit = maxItems,
                offset = offset,
                platformId = Constant.PLATFORM_ID
            )
            CoroutineResult.Success(
                FeedsResult(
                    arrayItemToVodFeedMapper(items),
                    (items.meta as? MetaPagination)?.pagination
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    /**
     * Builds serials banners from the v1 top-banner row. A request failure is passed through, and
     * a mapper exception becomes Failure.
     */
    override suspend fun loadSerialsBanners(): CoroutineResult<ShowCase.Banners?> {
        return when (val result = loadFeeds(SERIALS_FEED_GROUP, isSerialsEnabled)) {
            is CoroutineResult.Success -> try {
                CoroutineResult.Success(arrayItemToBanner(result.value))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
    }

    /**
     * Same flow as loadSerialsBanners, using the VOD feed group.
     */
    override suspend fun loadVodBanners(): CoroutineResult<ShowCase.Banners?> {
        return when (val result = loadFeeds(VOD_FEED_GROUP, isSerialsEnabled)) {
            is CoroutineResult.Success -> try {
                CoroutineResult.Success(arrayItemToBanner(result.value))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
    }

    /**
     * Loads one page of main-section VOD feed rows. A null pagination gives maxPageItems items
     * from offset 0, and the response's pagination is returned alongside the mapped rows.
     */
    override suspend fun loadVodFeeds(
        pagination: Pagination?
    ): CoroutineResult<FeedsResult> {
        return try {
            val maxItems = pagination?.limit ?: maxPageItems
            val offset = pagination?.nextPage ?: 0

            val items = vodApiV3.loadVodFeeds(
                section = SECTION_MAIN,
                timezone = timezone.getTimezonePostfix(),
                platform = Constant.PLATFORM,
                limit = maxItems,
                offset = offset,
                platformId = Constant.PLATFORM_ID
            )
            CoroutineResult.Success(
                FeedsResult(
                    arrayItemToVodFeedMapper(items),
                    (items.meta as? MetaPagination)?.pagination
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    /**
     * Feed-group and section names sent to the APIs as given, plus TAG, which labels this class's
     * log lines.
     */
    companion object {
        private const val COLLECTIONS_BANNERS_FEED_GROUP = "Collections_banner"
        private const val COLLECTIONS_FEED_GROUP = "Collections_feed"
        private const val FEED_GROUP = "Smart_TV"
        private const val FEED_GROUP_RECOMMENDATION = "HomePageFeed"
        private const val KIDS_BANNER_FEED_GROUP = "Kids_banner"
        private const val KIDS_FEED_GROUP = "Kids_feed"
        private const val SECTION_MAIN = "main"
        private const val SECTION_SERIAL = "serials"
        private const val SERIALS_FEED_GROUP = "Serial_SmartTV"
        private const val TAG = "ShowCaseGateWayImpl"
        private const val VOD_FEED_GROUP = "VOD_SmartTV"
    }
}
