/*
 * Loads showcase, VOD, catch-up, channel, genre and watch-history data from several remote APIs
 * and turns each response into rows, pages or banner lists for the showcase screens. Every request
 * runs inside resultOf, so errors become a Result.Failure while coroutine cancellation is still
 * rethrown. Successful responses pass through mapIfSuccess into one of the injected mappers, and
 * any exception a mapper or cast throws there also becomes a Failure. Banner rows are built in two
 * steps: each recommendation is matched to its included program or promotion by id, and only then
 * handed to the banner mapper. Many calls log how long they took under one shared tag.
 */
package app.showcase2

import app.api.ApiProvider
import app.api.catchup.CatchupApi
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.constant.RecommendationType
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTOPromotion
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tv.programs.DTOProgram
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.relation.RelationRecommendations
import com.zenrorio.watch.history.model.WatchHistoryItemImpl
import app.showcase.DebugLog
import app.showcase.mapper.GenreFeedMapper
import app.showcase.mapper.PlainFeedListMapper
import app.showcase.mapper.RecommendationFeedMapper
import app.showcase.mapper.VodFeedListMapper
import app.recommendation.mapping.BannerMapper
import app.recommendation.mapping.CatchupMapping
import app.recommendation.mapping.WatchHistoryMapper
import com.zenrorio.watch.model.Page
import paging.PlayerParams
import app.result.Result
import result.getOrDefault
import result.getOrThrow
import com.zenrorio.showcase.model.FeedsResult
import app.rows2.Row
import com.zenrorio.common.TimezoneInteractor as Timezone
import util.toUnmodifiableList
import app.vod.api.VodCollectionApi
import vod.RecommendationCollectionMapper
import com.zenrorio.watch.history.WatchHistoryGateway
import java.util.concurrent.CancellationException

/**
 * Implements ShowCaseGateway. Each request calls get() on its ApiProvider, so the API instance is
 * fetched per call and not kept here. smartTvEnabled is sent as the fake flag on the showcase feed
 * requests, and the timezone postfix is read again for every request.
 */
internal class ShowCaseGatewayImpl(
    private val showcaseApiV3: ApiProvider<ShowcaseApiV3>,
    private val showcaseApi: ApiProvider<ShowcaseApiV2>,
    private val catchUpApiV1: ApiProvider<CatchupApi>,
    private val vodApiV3: ApiProvider<VodCollectionApi>,
    private val channelsApi: ChannelsApi,
    private val watchHistoryGateway: WatchHistoryGateway,
    private val arrayItemToBanner: RecommendationFeedMapper,
    private val arrayItemToRecommendationShowCasesMapper: PlainFeedListMapper,
    private val toRecommendation: BannerMapper,
    private val arrayItemToVodFeedMapper: VodFeedListMapper,
    private val arrayItemToGenres: GenreFeedMapper,
    private val melneNiaItemToRecommendationItem: WatchHistoryMapper,
    private val programToRecommendation: CatchupMapping,
    private val toVodCollection: RecommendationCollectionMapper,
    private val smartTvEnabled: Boolean,
    private val timezone: Timezone,
) : ShowCaseGateway {

    /**
     * Recommendation types the V3 endpoints are asked to include, joined with commas into the
     * single string the included parameter takes.
     */
    private val mainRecommendationTypes = listOf(
        RecommendationType.BROADCASTPROGRAM,
        RecommendationType.PROMOTION,
        RecommendationType.CHANNEL,
        RecommendationType.IP_VOD,
        RecommendationType.COLLECTION,
        RecommendationType.SERVICE_PACKAGE,
    ).joinToString(separator = ",")

    /**
     * Built separately from mainRecommendationTypes so the kids feed can ask for a different set
     * without changing the other feeds.
     */
    private val kidsRecommendationTypes = listOf(
        RecommendationType.BROADCASTPROGRAM,
        RecommendationType.PROMOTION,
        RecommendationType.CHANNEL,
        RecommendationType.IP_VOD,
        RecommendationType.COLLECTION,
        RecommendationType.SERVICE_PACKAGE,
    ).joinToString(separator = ",")

    /**
     * With no playerParams, limit is sent as null and page as 0. The pagination comes from meta
     * only when meta is a MetaPagination, and is null otherwise.
     */
    override suspend fun loadMainPage(playerParams: PlayerParams?): Result<FeedsResult> {
        return resultOf {
            vodApiV3.get().loadVodFeeds(
                "main",
                timezone.getTimezonePostfix(),
                limit = playerParams?.limit,
                page = playerParams?.page ?: 0
            )
        } mapIfSuccess {
            val pageInfo = (meta as? MetaPagination)?.pagination
            FeedsResult(arrayItemToVodFeedMapper(this), pageInfo)
        }
    }

    /**
     * Same request and mapping as loadMainPage, but for the serials section instead of main.
     */
    override suspend fun loadSerials(playerParams: PlayerParams?): Result<FeedsResult> {
        return resultOf {
            vodApiV3.get().loadVodFeeds(
                "serials",
                timezone.getTimezonePostfix(),
                limit = playerParams?.limit,
                page = playerParams?.page ?: 0
            )
        } mapIfSuccess {
            val pageInfo = (meta as? MetaPagination)?.pagination
            FeedsResult(arrayItemToVodFeedMapper(this), pageInfo)
        }
    }

    override suspend fun loadServicePackageRecommendations(
        type: RecommendationRowType,
        feedId: String,
        name: String,
        section: String,
        position: Int,
        playerParams: PlayerParams?
    ): Result<Row.Feed.BannerRow> {
        // Passing the literal type limits the V3 response to service-package recommendations.
        return loadRowRecommendations(
            type = type,
            feedId = feedId,
            recommendationTypes = "SERVICE_PACKAGE",
            name = name,
            section = section,
            position = position,
            playerParams = playerParams,
        )
    }

    override suspend fun loadSmartTvBanners(): Result<Row.BannerLine?> {
        return loadBannersForGroup("Smart_TV")
    }

    override suspend fun loadKidsBanners(): Result<Row.BannerLine?> {
        return loadBannersForGroup("Kids_banner")
    }

    override suspend fun loadCollectionsBanners(): Result<Row.BannerLine?> {
        return loadBannersForGroup("Collections_banner")
    }

    /**
     * Only the first feed of the group is used. An empty data list gives a successful null, not a
     * failure.
     */
    private suspend fun loadBannersForGroup(feedGroup: String): Result<Row.BannerLine?> {
        val message = "loadBanners for feed group $feedGroup FINISHED for"
        val time = System.currentTimeMillis()
        return loadFeedsV3(
            feedGroup = feedGroup,
            recommendationTypes = mainRecommendationTypes,
        ).mapIfSuccess {
            // If the first element is not a DTOFeeds, the cast throws, and mapIfSuccess turns that
            // into a Failure.
            val feeds = data.firstOrNull() as DTOFeeds?
            feeds?.let {
                // A failed nested banner-line load is thrown here by getOrThrow and comes back out
                // of mapIfSuccess as a Failure. So the group succeeds only when both the feed
                // request and the banner request succeed.
                loadBannerLine(it.id, it.attributes.name, it.attributes.position).getOrThrow()
            }
        }.also {
            // Runs on success and on failure. The time covers both the feed request and the nested
            // banner-line request.
            DebugLog.log(
                "$message : ${System.currentTimeMillis() - time} ms",
                TAG
            )
        }
    }

    /**
     * Requests one V3 feed's recommendations together with the entities named in
     * mainRecommendationTypes, and builds the banners from them.
     */
    override suspend fun loadBannerLine(
        feedId: String,
        name: String,
        position: Int,
        playerParams: PlayerParams?
    ): Result<Row.BannerLine> {
        val time = System.currentTimeMillis()
        return resultOf {
            showcaseApiV3.get().getFeedRecommendations(
                feedId = feedId,
                included = mainRecommendationTypes,
                fake = smartTvEnabled,
                timezone = timezone.getTimezonePostfix(),
                page = playerParams?.page ?: 0,
            )
        }.mapIfSuccess {
            // Recommendations whose included program or promotion cannot be found give null
            // parameters and are dropped. The line can therefore hold fewer banners than the
            // response has items.
            val banners = data.filterNotNull().mapNotNull {
                toBannerParams(it as DTORecommendations, included?.filterNotNull())
                    ?.let { params -> toRecommendation(params) }
            }
            Row.BannerLine(
                feedId,
                name,
                position,
                banners,
                (meta as? MetaPagination)?.pagination
            )
        }.also {
            DebugLog.log(
                "loadRecommendationsForBannerLine FINISHED for : ${System.currentTimeMillis() - time} ms",
                TAG
            )
        }
    }

    /**
     * A failure in the mapper or in the cast still gets its timing logged, because the log runs in
     * also after mapIfSuccess.
     */
    override suspend fun loadCollectionFeeds(playerParams: PlayerParams?): Result<FeedsResult> {
        val time = System.currentTimeMillis()
        return loadFeedsV3(
            type = "recommendations",
            feedGroup = "Collections_feed",
            recommendationTypes = mainRecommendationTypes,
            limit = playerParams?.limit,
            page = playerParams?.page ?: 0
        ).mapIfSuccess {
            val list = arrayItemToRecommendationShowCasesMapper(this)
            val pageInfo = (meta as? MetaPagination)?.pagination
            FeedsResult(list, pageInfo)
        }.also {
            DebugLog.log(
                "loadCollectionFeeds FINISHED for : ${System.currentTimeMillis() - time} ms",
                TAG
            )
        }
    }

    /**
     * Same shape as loadCollectionFeeds, but reads the kids feed group with
     * kidsRecommendationTypes, and logs no timing.
     */
    override suspend fun loadKidsFeed(playerParams: PlayerParams?): Result<FeedsResult> {
        return loadFeedsV3(
            type = "recommendations",
            feedGroup = "Kids_feed",
            recommendationTypes = kidsRecommendationTypes,
            limit = playerParams?.limit,
            page = playerParams?.page ?: 0
        ) mapIfSuccess {
            val pageInfo = (meta as? MetaPagination)?.pagination
            FeedsResult(arrayItemToRecommendationShowCasesMapper(this), pageInfo)
        }
    }

    override suspend fun loadHomePageFeed(playerParams: PlayerParams?): Result<FeedsResult> {
        return loadFeedsV3(
            type = "type",
            feedGroup = "HomePageFeed",
            recommendationTypes = mainRecommendationTypes,
            limit = playerParams?.limit,
            page = playerParams?.page ?: 0
        ) mapIfSuccess {
            val pageInfo = (meta as? MetaPagination)?.pagination
            FeedsResult(arrayItemToRecommendationShowCasesMapper(this), pageInfo)
        }
    }

    /**
     * Uses the V2 feed endpoint, which takes no included types or paging. The whole response is
     * mapped straight to one banner line.
     */
    override suspend fun loadSerialSmartTvFeed(): Result<Row.BannerLine> {
        return loadFeeds(
            feedGroup = "Serial_SmartTV",
            fake = smartTvEnabled
        ) mapIfSuccess {
            arrayItemToBanner(this)
        }
    }

    override suspend fun loadVodSmartTvFeed(): Result<Row.BannerLine> {
        return loadFeeds(
            feedGroup = "VOD_SmartTV",
            fake = smartTvEnabled
        ) mapIfSuccess {
            arrayItemToBanner(this)
        }
    }

    override suspend fun loadCollectionRecommendations(
        type: RecommendationRowType,
        feedId: String,
        name: String,
        section: String,
        position: Int,
        playerParams: PlayerParams?,
    ): Result<Row.Feed.BannerRow> {
        // Same path as loadServicePackageRecommendations, but only collection recommendations are
        // included.
        return loadRowRecommendations(
            type = type,
            feedId = feedId,
            recommendationTypes = "COLLECTION",
            name = name,
            section = section,
            position = position,
            playerParams = playerParams,
        )
    }

    /**
     * Requests from the V2 endpoint, with no included parameter. Because no included list comes
     * back, programs and promotions cannot be matched, so those recommendations are dropped in
     * toBannerParams.
     */
    override suspend fun loadFeedLineRecommendationsPublic(
        type: RecommendationRowType,
        feedId: String,
        name: String,
        section: String,
        position: Int,
        playerParams: PlayerParams?,
    ): Result<Row.Feed.BannerRow> {
        val time = System.currentTimeMillis()
        return resultOf {
            val response = showcaseApi.get().getFeedRecommendations(
                feedId = feedId,
                timezone = timezone.getTimezonePostfix(),
                fake = smartTvEnabled,
                page = playerParams?.page ?: 0,
            )
            // Inside resultOf, so a request that throws is never timed or logged.
            DebugLog.log(
                "loadRecommendationsForFeedLine : ${System.currentTimeMillis() - time} ms",
                TAG
            )
            response
        } mapIfSuccess {
            toRecommendationLine(
                feedId = feedId,
                name = name,
                position = position,
                type = type,
                item = this,
                section = section
            )
        }
    }

    /**
     * Catch-up programs are not paged here. Each program becomes one recommendation tagged with
     * feedId.
     */
    override suspend fun loadCatchup(feedId: String): Result<List<RecommendationImpl.Film.Catchup>> {
        val result = resultOf {
            catchUpApiV1.get().getCatchup(timezone.getTimezonePostfix())
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            DebugLog.log("loadCatchup: failed: $error", TAG)
        }
        return result mapIfSuccess {
            DebugLog.log("loadCatchup: $this", TAG)
            // Nulls are removed before indexing, so indices stay contiguous. For example, data [a,
            // null, b] gives a the index 0 and b the index 1.
            data.filterNotNull().mapIndexed { index, program ->
                programToRecommendation(CatchupMapping.Params(feedId, index, program as DTOProgram))
            }
        }
    }

    /**
     * Shared by the service-package and collection rows. recommendationTypes is sent as the V3
     * included parameter, and the response is mapped into a BannerRow.
     */
    private suspend fun loadRowRecommendations(
        type: RecommendationRowType,
        feedId: String,
        recommendationTypes: String,
        name: String,
        section: String,
        position: Int,
        playerParams: PlayerParams?
    ): Result<Row.Feed.BannerRow> {
        val time = System.currentTimeMillis()
        return resultOf {
            val response = showcaseApiV3.get().getFeedRecommendations(
                feedId = feedId,
                included = recommendationTypes,
                fake = smartTvEnabled,
                timezone = timezone.getTimezonePostfix(),
                page = playerParams?.page ?: 0,
            )
            // The filtered list is not used; the whole response is mapped below.
            response.data.filter { element ->
                val recommendations = element as DTORecommendations?
                val firstType = (response.data.firstOrNull() as DTORecommendations?)?.attributes?.type
                // The casts here run inside resultOf, so an element that is not a
                // DTORecommendations turns the whole load into a Failure.
                firstType == recommendations?.attributes?.type
            }
            // Logged only after the request returns. A failure goes to resultOf's catch before it
            // reaches this line.
            DebugLog.log(
                "loadRecommendationsForFeedLine : ${System.currentTimeMillis() - time} ms",
                TAG
            )
            response
        } mapIfSuccess {
            toRecommendationLine(
                feedId = feedId,
                name = name,
                position = position,
                type = type,
                item = this,
                section = section
            )
        }
    }

    /**
     * Copies the row identity from the caller and takes the items and pagination from the
     * response. The pagination is null when meta is not a MetaPagination.
     */
    private fun toRecommendationLine(
        feedId: String,
        name: String,
        position: Int,
        type: RecommendationRowType,
        item: Item.ReceiveArrayItem<*>,
        section: String
    ): Row.Feed.BannerRow {
        return Row.Feed.BannerRow(
            feedId = feedId,
            name = name,
            position = position,
            type = type,
            items = item.toBanners(),
            section = section,
            pagination = (item.meta as? MetaPagination)?.pagination
        )
    }

    /**
     * Each non-null element must be a DTORecommendations, or the cast throws. The caller's
     * mapIfSuccess turns that into a Failure.
     */
    private fun Item.ReceiveArrayItem<*>.toBanners(): List<RecommendationImpl.Banner> {
        return data.filterNotNull().mapNotNull {
            toBannerParams(
                recommendations = it as DTORecommendations,
                included = included?.filterNotNull()
            )?.let { params -> toRecommendation(params) }
        }.toUnmodifiableList()
    }

    /**
     * Chooses the banner parameters by recommendation type. Broadcast programs and promotions need
     * their related entity from included, while every other type is wrapped as Common without a
     * lookup. For example, a PROMOTION whose relation id is missing from included gives null.
     */
    private fun toBannerParams(
        recommendations: DTORecommendations,
        included: List<*>?,
    ): BannerMapper.Params? {
        return when (recommendations.attributes.type) {
            RecommendationType.BROADCASTPROGRAM -> toBroadcastProgramRecommendation(
                recommendations = recommendations,
                programs = included?.filterIsInstance<DTOProgram>()
            )

            RecommendationType.PROMOTION -> toPromotionRecommendation(
                recommendations = recommendations,
                promotions = included?.filterIsInstance<DTOPromotion>()
            )

            else -> BannerMapper.Params.Common(recommendations)
        }
    }

    /**
     * Returns null in two cases: the relationship is not a BroadcastProgram relation, or no
     * included program has the related id. If several programs share that id, the first one wins.
     */
    private fun toBroadcastProgramRecommendation(
        recommendations: DTORecommendations,
        programs: List<DTOProgram>?,
    ): BannerMapper.Params.Program? {
        val broadcast =
            recommendations.relationships as? RelationRecommendations.BroadcastProgram ?: return null
        val program = programs?.firstOrNull {
            it.id == broadcast.relation.data.id
        } ?: return null
        return BannerMapper.Params.Program(recommendations, program)
    }


    /**
     * Works like toBroadcastProgramRecommendation, but matches the promotion relation against the
     * included DTOPromotion list.
     */
    private fun toPromotionRecommendation(
        recommendations: DTORecommendations,
        promotions: List<DTOPromotion>?,
    ): BannerMapper.Params.Promotion? {
        val promotion =
            recommendations.relationships as? RelationRecommendations.Promotion ?: return null
        val program = promotions?.firstOrNull {
            it.id == promotion.relation.data.id
        } ?: return null
        return BannerMapper.Params.Promotion(recommendations, program)
    }

    /**
     * Unlike the other loaders, a failed channel request becomes an empty list, not a Failure.
     * Each channel's index in the list becomes its programListNumber, and its availability is
     * checked by channel number one channel at a time.
     */
    override suspend fun loadChannels(feedId: String): List<RecommendationImpl.Banner.ChannelItem> {
        return resultOf { channelsApi.getChannels() }
            .getOrDefault(emptyList())
            .mapIndexed { index, channel ->
                RecommendationImpl.Banner.ChannelItem(
                    id = channel.id,
                    programListNumber = index,
                    title = channel.title.orEmpty(),
                    channel = channel,
                    isAvailable = channelsApi.isAvailable(channel.number),
                )
            }
    }


    override suspend fun loadWatchHistory(
        feedId: String,
        name: String
    ): Result<Page> {
        // The name is passed to loadHistory, and feedId is only attached to the mapped items.
        return watchHistoryGateway.loadHistory(name) mapIfSuccess {
            val pageInfo = pagination
            val items = item
            // The index is taken before filtering, so it keeps the original position. For example,
            // [A, x, B] where x is not a WatchHistoryItemImpl gives A the index 0 and B the index
            // 2. The mapper may also return null, and those items are dropped as well.
            val elements = items?.mapIndexed { index, historyItem ->
                val watchHistoryItem = historyItem as? WatchHistoryItemImpl
                watchHistoryItem?.let {
                    melneNiaItemToRecommendationItem(
                        WatchHistoryMapper.Params(feedId, index, it)
                    )
                }
            }?.filterNotNull() ?: emptyList()
            Page(pageInfo, elements)
        }
    }

    /**
     * The response is mapped with an explicit when instead of mapIfSuccess. As a result, an
     * exception from arrayItemToGenres is thrown to the caller and is not wrapped as a Failure.
     */
    override suspend fun loadGenres(): Result<Row.Feed.Genres> {
        val result = resultOf {
            showcaseApi.get().loadGenres(timezone = timezone.getTimezonePostfix())
        }
        return when (result) {
            is Result.Success -> Result.Success(arrayItemToGenres(result.value))
            is Result.Failure -> Result.Failure(result.error)
        }
    }

    /**
     * Calls the V2 feeds endpoint, taking the fake flag from the caller, and returns the raw
     * response for the caller to map.
     */
    private suspend fun loadFeeds(
        feedGroup: String,
        fake: Boolean
    ): Result<Item.ReceiveArrayItem<*>> {
        val time = System.currentTimeMillis()
        return resultOf {
            val response = showcaseApi.get().getFeeds(
                feedGroup = feedGroup,
                fake = fake,
                timezone = timezone.getTimezonePostfix()
            )
            DebugLog.log(
                "loadFeeds : ${System.currentTimeMillis() - time} ms",
                TAG
            )
            response
        }
    }

    /**
     * Calls the V3 feeds endpoint, which is the base of the feed-group loaders. type and limit
     * stay null unless a caller sets them, and page defaults to 0.
     */
    private suspend fun loadFeedsV3(
        type: String? = null,
        feedGroup: String,
        recommendationTypes: String,
        limit: Int? = null,
        page: Int = 0,
    ): Result<Item.ReceiveArrayItem<*>> {
        val time = System.currentTimeMillis()
        return resultOf {
            val response = showcaseApiV3.get().getFeeds(
                type = type,
                feedGroup = feedGroup,
                included = recommendationTypes,
                fake = smartTvEnabled,
                timezone = timezone.getTimezonePostfix(),
                limit = limit,
                page = page
            )
            DebugLog.log(
                "loadFeedsV3 : ${System.currentTimeMillis() - time} ms",
                TAG
            )
            response
        }
    }

    /**
     * Unlike the other paged loaders, page is passed as nullable here, so a missing playerParams
     * sends null, not 0.
     */
    override suspend fun loadVodCollection(
        feedId: String,
        playerParams: PlayerParams?
    ): Result<Page> {
        val result = resultOf {
            vodApiV3.get().getCollectionById(
                collectionId = feedId,
                limit = playerParams?.limit,
                page = playerParams?.page
            )
        }
        if (result.exceptionOrNull() != null) {
            // The message is built but never logged.
            StringBuilder().append("Failed to load VOD collection for feedId=").append(feedId)
        }
        return result mapIfSuccess {
            val pageInfo = (meta as? MetaPagination)?.pagination
            // Null elements are skipped. Any element that is not a DTOVodItem makes the cast
            // throw, which turns the page into a Failure. Items the mapper returns as null are
            // dropped as well.
            val elements = data.mapNotNull { element ->
                (element as DTOVodItem?)?.let { toVodCollection(it) }
            }
            Page(pageInfo, elements)
        }
    }

    companion object {
        /**
         * Log tag used by every DebugLog call in this gateway.
         */
        private const val TAG = "ShowCaseGateWayImpl"
    }
}

/**
 * Runs [block] and wraps its value or error in a [Result]; cancellation is rethrown.
 */
private inline fun <T> resultOf(block: () -> T): Result<T> {
    // CancellationException is caught first and rethrown, so a cancelled coroutine stops as normal
    // instead of being reported as a Failure.
    return try {
        Result.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.Failure(e)
    }
}

/**
 * Maps a successful value with [transform]; errors thrown by it become a failure, cancellation is rethrown.
 */
private inline infix fun <T, R> Result<T>.mapIfSuccess(transform: T.() -> R): Result<R> {
    // transform runs inside resultOf, so exceptions it throws become a Failure, while an existing
    // Failure passes through with its original error.
    return when (this) {
        is Result.Success -> resultOf { value.transform() }
        is Result.Failure -> Result.Failure(error)
    }
}
