/*
 * Builds the rows of a showcase screen (home, kids, VOD, serials or collections) from banners and
 * feed lines fetched through a gateway, and returns them as an empty or non-empty result with
 * pagination. `invoke` picks a screen path from the `Param` subtype. Each path loads banners only
 * for the first page, when pagination is null, and always loads feeds. The home and kids paths
 * also drop restricted banner items and enrich feed lines concurrently: `HomeFeedsAsyncLoader`
 * calls back into the internal methods here. `buildShowCase` then turns feeds into position rows,
 * fills catchup, genre and collection rows, appends the banner row and drops rows with no content.
 * `load` adapts `ScreenState` and `RowState` to this flow.
 */
package com.zenrorio.showcase

import app.result.Result
import app.screen.ScreenState
import app.showcase.ShowCaseUseCase2
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.channels.favorites.GetFavoriteChannelsUseCase
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.collections.GetBannerCollectionItemsInteractor
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.melnenia.GetMelneNiaInteractor
import com.zenrorio.showcase.model.FeedsResult
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.RecommendationRelation
import com.zenrorio.showcase.recommendations.personal.GetPersonalRecommendationsInteractor
import com.zenrorio.showcase.serials.Param
import com.zenrorio.showcase.serials.model.FeedLineToPositionRowMapper
import com.zenrorio.showcase.serials.model.ShowCaseResult
import com.zenrorio.showcase.serials.model.ShowCaseToBannerPositionRowMapper
import com.zenrorio.showcase.serials.model.ShowCaseToGenrePositionRowMapper
import com.zenrorio.showcase.validators.RecommendationsValidator
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.tools.extensions.logd
import com.zenrorio.vod.model.Pagination
import java.util.concurrent.CancellationException
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import mapper.RowState

/**
 * Implements both the `Param`-based use case and the `ScreenState`-based `ShowCaseUseCase2`. Apart
 * from its injected collaborators it holds no mutable state between calls.
 */
class GetShowCaseUseCaseImpl(
    private val showCaseToGenresPositionRow: ShowCaseToGenrePositionRowMapper,
    private val feedLineToPositionRow: FeedLineToPositionRowMapper,
    private val showCaseToBannerPositionRow: ShowCaseToBannerPositionRowMapper,
    private val showCaseGateWay: ShowCaseGateway,
    private val recommendationsValidator: RecommendationsValidator,
    private val getFavoriteChannelsUseCase: GetFavoriteChannelsUseCase,
    private val getBannerCollectionItemsInteractor: GetBannerCollectionItemsInteractor,
    private val getVodCollectionItemsInteractor: GetVodCollectionsInteractor,
    private val getPersonalRecommendationsInteractor: GetPersonalRecommendationsInteractor,
    private val getNotTypedRecommendationsInteractor: GetNotTypedRecommendationsInteractor,
    private val getMelneNiaInteractor: GetMelneNiaInteractor,
    private val settingsRepository: SettingsRepository,
    private val channelsApi: ChannelsApi,
) : GetShowCaseUseCase, ShowCaseUseCase2 {

    /**
     * The `else` branch catches `Param.Home` and any other subtype; for a subtype that is not
     * `Home`, `isAuthorized` becomes null and is treated as not authorized. The elapsed time of
     * the whole call is logged.
     */
    override suspend fun invoke(param: Param): CoroutineResult<ShowCaseResult> {
        val start = System.currentTimeMillis()
        val result: CoroutineResult<ShowCaseResult> = try {
            CoroutineResult.Success(
                when (param) {
                    is Param.Serial -> getSerialsShowCase(param.pagination)
                    is Param.Vod -> getVodShowCase(param.pagination)
                    is Param.Collections -> getCollectionsShowCase(param.pagination)
                    is Param.Kids -> getKidsShowCase(param.pagination, param.isAuthorized)
                    else -> getHomeShowCase(param.pagination, (param as? Param.Home)?.isAuthorized)
                }
            )
        } catch (e: CancellationException) {
            // Coroutine cancellation is rethrown so the caller's scope still cancels, instead of
            // being reported as an ordinary failure.
            throw e
        } catch (e: Throwable) {
            // Every other error, including those thrown inside `buildShowCase`, ends up in a
            // Failure instead of escaping to the caller.
            CoroutineResult.Failure(e)
        }
        logd("%s : %s ms".format("result", (System.currentTimeMillis() - start)), TAG)
        return result
    }

    /**
     * Copies position and relationships unchanged and moves the broadcast `program` into the
     * film's `epgEvent`, so home catchup rows show films instead of banner items.
     */
    private fun broadCastProgramToCatchupFilm(
        broadCastProgram: RecommendationImpl.Banner.BroadCastProgram
    ): RecommendationImpl.Film.Catchup {
        return RecommendationImpl.Film.Catchup(
            position = broadCastProgram.position,
            relationships = broadCastProgram.relationships,
            epgEvent = broadCastProgram.program
        )
    }

    /**
     * Fails only when both inputs failed; if just one failed, the other still yields rows.
     * Example: banners fail and feeds give three rows, one of them empty, so the result is
     * NotEmpty with two rows and the feed pagination.
     */
    private suspend fun buildShowCase(
        banners: CoroutineResult<ShowCase.Banners?>, feedLines: CoroutineResult<FeedsResult>
    ): ShowCaseResult {
        logd("for build showcase: ${feedLines.getOrNull()}", "VODFEEDS")
        val start = System.currentTimeMillis()
        // When both inputs fail, the banner error is preferred. The IllegalArgumentException is
        // thrown only if neither failure carries an exception.
        if (banners.isSuccessful().not() && feedLines.isSuccessful().not()) {
            throw banners.exceptionOrNull()
                ?: feedLines.exceptionOrNull()
                ?: IllegalArgumentException("Error not received")
        }
        val feedLinePositionRow = getFeedPositionRow(feedLines)
        // Pagination comes only from the feeds, so it is null whenever the feeds failed.
        val pagination = feedLinePositionRow?.second
        val result = feedLinePositionRow?.first?.toMutableList() ?: mutableListOf()
        val bannerPositionRow = getBannerPositionRow(banners)
        // The banner row goes after the feed rows, so it is the last row in the list.
        bannerPositionRow?.let { result.add(it) }
        // Feed rows were already filtered for empty content, so in practice this check mainly
        // drops a banner row with no items.
        val rows = result.filter {
            it.content.isNullOrEmpty().not()
        }.also {
            logd("%s : %s ms".format("buildShowCase result:", (System.currentTimeMillis() - start)), TAG)
        }
        // Empty still carries pagination, so a caller can request the next page even when this
        // page produced no rows.
        return if (rows.isEmpty()) {
            ShowCaseResult.Empty(
                pagination = pagination
            )
        } else {
            ShowCaseResult.NotEmpty(
                rows = rows,
                pagination = pagination,
            )
        }
    }

    /**
     * Returns true to keep an item. A channel banner with no channel, or an EPG item with no
     * channel ID, is removed. Every other item type is kept without calling the validator.
     */
    private fun checkForRestrict(recommendationImpl: RecommendationImpl): Boolean {
        return when (recommendationImpl) {
            is RecommendationImpl.Banner.Channel -> {
                val channel = recommendationImpl.relationships?.channel
                if (channel != null) {
                    recommendationsValidator(RecommendationsValidator.Param.Channel(channel))
                } else {
                    false
                }
            }

            is EpgEvent -> {
                // The item is passed to the validator as a `Blackout` together with its start-time
                // type. If the value is not actually a `Blackout`, the cast throws.
                recommendationImpl.channelID?.let { channelId ->
                    recommendationsValidator(
                        RecommendationsValidator.Param.Program(
                            channelId,
                            recommendationImpl as Blackout,
                            recommendationImpl.programTimeStartType
                        )
                    )
                } ?: false
            }

            else -> {
                true
            }
        }
    }

    /**
     * A null item list stays null, and the other banner fields are copied unchanged.
     */
    private fun cleanFromRestrictedItems(banners: ShowCase.Banners): ShowCase.Banners {
        val start = System.currentTimeMillis()
        val filterNotNull = banners.items?.filter { checkForRestrict(it) }
        return banners.copy(
            items = filterNotNull
        ).also {
            logd("%s : %s ms".format("Banners cleanFromRestrictedItems", (System.currentTimeMillis() - start)), TAG)
        }
    }

    /**
     * Only Recommendation rows are filtered, and all other rows pass through as they are. A row
     * for which `cleanRow` returns null is removed from the list.
     */
    private fun cleanFromRestrictedItems(rows: List<ShowCase.FeedLine>): List<ShowCase.FeedLine> {
        val start = System.currentTimeMillis()
        return rows.mapNotNull { row ->
            if (row is ShowCase.FeedLine.Recommendation) cleanRow(row) else row
        }.also {
            logd("%s : %s ms".format("Rows cleanFromRestrictedItems", (System.currentTimeMillis() - start)), TAG)
        }
    }

    private fun cleanRow(feedLine: ShowCase.FeedLine): ShowCase.FeedLine? {
        // An empty filtered list makes `isSimilarItems` return null, so the row is kept with no
        // items. A null item list is also kept.
        val criteria = feedLine.items?.filter { checkForRestrict(it) }
        // A row whose remaining items are of different types is dropped
        if (criteria?.isSimilarItems() == false) {
            return null
        }
        // When the input is not a Recommendation, it is returned unfiltered. The only caller,
        // however, passes Recommendation rows only.
        return (feedLine as? ShowCase.FeedLine.Recommendation)?.copy(
            items = criteria
        ) ?: feedLine
    }

    /**
     * Null banners, which is the case for later pages, produce no banner row.
     */
    private fun getBannerPositionRow(banners: CoroutineResult<ShowCase.Banners?>) =
        banners.getOrNull()?.let { mapToBannerPositionRow(it) }

    /**
     * If loading fails, the content becomes an empty list, and `getFeedPositionRow` then drops the
     * row.
     */
    private suspend fun getCatchupItems(row: PositionRowImpl.VodRow): PositionRowImpl {
        val catchup = loadCatchup(row.id)
        return row.copy(content = catchup)
    }

    /**
     * A failed load also gives empty content here, which removes the row the same way.
     */
    private suspend fun getCollectionItems(row: PositionRowImpl.VodCollectionRow): PositionRowImpl {
        val section = loadCollection(row.id)
        return row.copy(content = section)
    }

    /**
     * Replaces the feed's items with the interactor's data and passes the feed's own pagination
     * along. It returns null when the interactor fails, and the item count of that failed case is
     * not shown.
     */
    internal suspend fun getCollectionRecommendations(feed: ShowCase.FeedLine.Recommendation): ShowCase.FeedLine.Recommendation? {
        val start = System.currentTimeMillis()
        return getBannerCollectionItemsInteractor(
            GetBannerCollectionItemsInteractor.Params(
                pagination = feed.pagination,
                feed = feed
            )
        ).getOrNull()?.let { feed.copy(items = it.data) }.also {
            logd("%s : %s ms".format("row getCollections", (System.currentTimeMillis() - start)), TAG)
        }
    }

    /**
     * Banners are requested only for the first page. Later pages pass a successful null, so
     * buildShowCase adds no banner row.
     */
    private suspend fun getCollectionsShowCase(pagination: Pagination?): ShowCaseResult {
        return buildShowCase(
            if (pagination != null) {
                CoroutineResult.Success(null)
            } else {
                showCaseGateWay.loadCollectionsBanners()
            },
            showCaseGateWay.loadCollectionsFeeds(pagination)
        )
    }

    /**
     * The feed's ID is the only input to the interactor. On failure it returns null; otherwise the
     * items are replaced with the interactor's data.
     */
    internal suspend fun getMelneNia(feed: ShowCase.FeedLine.Recommendation): ShowCase.FeedLine.Recommendation? {
        val start = System.currentTimeMillis()
        return getMelneNiaInteractor(
            GetMelneNiaInteractor.Params(
                feedId = feed.id
            )
        ).getOrNull()?.let { feed.copy(items = it.data) }.also {
            logd(
                "%s : %s ms".format(
                    "row getMelneNia",
                    (System.currentTimeMillis() - start)
                ),
                TAG
            )
        }
    }

    internal suspend fun getFavoriteChannels(feed: ShowCase.FeedLine.Recommendation, isAuthorized: Boolean?): ShowCase.FeedLine.Recommendation? {
        // `isAuthorized` must be exactly true, so a null value skips the row the same way a
        // disabled setting does.
        if (settingsRepository.isProDgEnabled.not() || isAuthorized != true) return null
        val start = System.currentTimeMillis()
        // If the favorites call fails or has no item list, the row is still returned, but with
        // null items.
        return feed.copy(
            items = getFavoriteChannelsUseCase(
                GetFavoriteChannelsUseCase.Param()
            ).getOrNull()?.item?.let {
                toRecommendationFavoriteChannel(it)
            }
        ).also {
            logd("%s : %s ms".format("row getFavoriteChannels", (System.currentTimeMillis() - start)), TAG)
        }
    }

    /**
     * Returns null only when the feed load failed. Feeds that the mapper rejects, and genre rows
     * whose genres fail to load, are dropped before rows with empty content are filtered out.
     */
    private suspend fun getFeedPositionRow(feedLines: CoroutineResult<FeedsResult>): Pair<List<PositionRowImpl>, Pagination?>? {
        val feeds = feedLines.getOrNull() ?: return null
        val originalRows = feeds.feeds.mapNotNull { mapToPositionRow(it) }
        val mapByType = originalRows.mapNotNull { mapByFeedType(it) }
        val rows = mapByType.filter {
            it.content.isNullOrEmpty().not()
        }
        return rows to feeds.paginationItem
    }

    /**
     * Only the first successful result is converted to catchup films. The retry result is returned
     * as it is, and the original unfilled feed is returned when both attempts come back null.
     */
    internal suspend fun getHomeCatchupItems(feed: ShowCase.FeedLine.Recommendation): ShowCase.FeedLine {
        // When the first load returns nothing, it is tried once more before falling back to the feed itself
        return loadRecommendationsForFeed(feed)?.let { mFeed ->
            if (mFeed.feedType == RecommendationRowType.CATCH_UP) {
                mFeed.copy(
                    items = mFeed.items?.filterIsInstance(RecommendationImpl.Banner.BroadCastProgram::class.java)?.map {
                        broadCastProgramToCatchupFilm(it)
                    }
                )
            } else {
                mFeed
            }
        } ?: loadRecommendationsForFeed(feed) ?: feed
    }

    /**
     * Banners are loaded only on the first page. Cleaning restricted banners inside try/catch
     * turns a failure there into a banner Failure, so the feeds can still build the screen.
     */
    private suspend fun getHomeShowCase(
        pagination: Pagination?,
        isAuthorized: Boolean?
    ): ShowCaseResult {
        val start = System.currentTimeMillis()
        val banners: CoroutineResult<ShowCase.Banners?> = if (pagination != null) {
            CoroutineResult.Success(null)
        } else {
            when (val loaded = showCaseGateWay.loadHomeBanners()) {
                is CoroutineResult.Success -> try {
                    // A null banner payload stays null and is not cleaned.
                    CoroutineResult.Success(loaded.value?.let { b -> cleanFromRestrictedItems(b) })
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }

                is CoroutineResult.Failure -> CoroutineResult.Failure(loaded.value)
            }
        }
        logd("%s : %s ms".format("banners getHomeShowCase", (System.currentTimeMillis() - start)), TAG)
        val startFeeds = System.currentTimeMillis()
        // Feeds are loaded and enriched after the banners finish, not in parallel with them.
        val feeds: CoroutineResult<FeedsResult> = when (val loaded = showCaseGateWay.loadHomeFeeds(pagination)) {
            is CoroutineResult.Success -> try {
                // An exception while enriching, including one thrown by any concurrent row load,
                // turns the whole feed result into a Failure.
                val rows = homeFeedsMapWithTypes(loaded.value, isAuthorized)
                // The enriched rows are rewrapped with the page's original pagination item.
                CoroutineResult.Success(FeedsResult(rows, loaded.value.paginationItem))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }

            is CoroutineResult.Failure -> CoroutineResult.Failure(loaded.value)
        }
        logd("%s : %s ms".format("rows getHomeShowCase", (System.currentTimeMillis() - startFeeds)), TAG)
        return buildShowCase(banners, feeds)
    }

    /**
     * Follows the same steps as the home path, using the kids banner and feed endpoints, and
     * reuses the home enrichment for the feeds.
     */
    private suspend fun getKidsShowCase(pagination: Pagination?, isAuthorized: Boolean?): ShowCaseResult {
        val start = System.currentTimeMillis()
        val banners: CoroutineResult<ShowCase.Banners?> = if (pagination != null) {
            CoroutineResult.Success(null)
        } else {
            when (val loaded = showCaseGateWay.loadKidsBanners()) {
                is CoroutineResult.Success -> try {
                    CoroutineResult.Success(loaded.value?.let { b -> cleanFromRestrictedItems(b) })
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }

                is CoroutineResult.Failure -> CoroutineResult.Failure(loaded.value)
            }
        }
        logd("%s : %s ms".format("banners getKidsShowCase", (System.currentTimeMillis() - start)), TAG)
        val startFeeds = System.currentTimeMillis()
        val feeds: CoroutineResult<FeedsResult> = when (val loaded = showCaseGateWay.loadKidsFeeds(pagination)) {
            is CoroutineResult.Success -> try {
                val rows = homeFeedsMapWithTypes(loaded.value, isAuthorized)
                CoroutineResult.Success(FeedsResult(rows, loaded.value.paginationItem))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }

            is CoroutineResult.Failure -> CoroutineResult.Failure(loaded.value)
        }
        logd("%s : %s ms".format("rows getKidsShowCase", (System.currentTimeMillis() - startFeeds)), TAG)
        return buildShowCase(banners, feeds)
    }

    /**
     * The interactor takes no feed input, so every feed of this kind receives the same personal
     * list. On failure it returns null.
     */
    internal suspend fun getPersonalRecommendations(feed: ShowCase.FeedLine.Recommendation): ShowCase.FeedLine.Recommendation? {
        val start = System.currentTimeMillis()
        return getPersonalRecommendationsInteractor().getOrNull()?.let { feed.copy(items = it.data) }.also {
            logd(
                "%s : %s ms".format(
                    "row getUserRecommendations",
                    (System.currentTimeMillis() - start)
                ),
                TAG
            )
        }
    }

    /**
     * Unlike the other row loaders, this one has no fallback: the row's items are simply whatever
     * `loadPopularChannels` returns for the feed ID.
     */
    internal suspend fun getPopularChannels(feed: ShowCase.FeedLine.Recommendation): ShowCase.FeedLine {
        val start = System.currentTimeMillis()
        return feed.copy(
            items = showCaseGateWay.loadPopularChannels(feed.id)
        ).also {
            logd("%s : %s ms".format("getPopularChannels", (System.currentTimeMillis() - start)), TAG)
        }
    }

    /**
     * Same shape as the collections path, using the serial endpoints.
     */
    private suspend fun getSerialsShowCase(pagination: Pagination?): ShowCaseResult {
        return buildShowCase(
            if (pagination != null) {
                CoroutineResult.Success(null)
            } else {
                showCaseGateWay.loadSerialsBanners()
            },
            showCaseGateWay.loadSerialFeeds(pagination)
        )
    }

    /**
     * The genres are fetched again for every genre row. If that fetch fails or the mapper returns
     * null, the row is removed.
     */
    private suspend fun getVodGenres(row: PositionRowImpl.VodRow): PositionRowImpl? {
        val genres = loadGenres()
        return genres.getOrNull()?.let { mapToGenrePositionRow(it, row) }
    }

    /**
     * Same shape as the collections path, using the VOD endpoints.
     */
    private suspend fun getVodShowCase(pagination: Pagination?): ShowCaseResult {
        return buildShowCase(
            if (pagination != null) {
                CoroutineResult.Success(null)
            } else {
                showCaseGateWay.loadVodBanners()
            },
            showCaseGateWay.loadVodFeeds(pagination)
        )
    }

    private suspend fun homeFeedsMapWithTypes(feedsResult: FeedsResult, isAuthorized: Boolean?): List<ShowCase.FeedLine> {
        val start = System.currentTimeMillis()
        // `coroutineScope` waits for every row job the loader starts. If one job throws, the
        // others are cancelled and the exception propagates out of this call.
        val result = coroutineScope {
            HomeFeedsAsyncLoader(feedsResult, this@GetShowCaseUseCaseImpl, isAuthorized).load(this)
        }.awaitAll().filterNotNull()
        return cleanFromRestrictedItems(result).also {
            logd("%s : %s ms".format("homeFeedsMapWithTypes", (System.currentTimeMillis() - start)), TAG)
        }
    }

    /**
     * Returns null for an empty list, true when every element has the first element's class name,
     * and false otherwise. For example, two Catchup films give true, while a Catchup film next to
     * a channel banner gives false.
     */
    private fun <T : Any> List<T>.isSimilarItems(): Boolean? {
        return if (isEmpty()) null else all { first()::class.qualifiedName == it::class.qualifiedName }
    }

    private suspend fun loadCatchup(id: String): List<RecommendationImpl.Film.Catchup> {
        // A failed catchup load becomes an empty list, never an error.
        return showCaseGateWay.loadCatchup(id).getOrNull() ?: emptyList()
    }

    private suspend fun loadCollection(id: String): List<RecommendationImpl.VodCollection> {
        // A failed collection load likewise becomes an empty list.
        return getVodCollectionItemsInteractor(
            GetVodCollectionsInteractor.Params(
                feedId = id
            )
        ).getOrNull()?.data ?: emptyList()
    }

    private suspend fun loadGenres() = showCaseGateWay.loadGenres()

    /**
     * A feed with no type is requested as `UNKNOWN`. The loaded line is cast to a Recommendation,
     * so a non-null result of another `FeedLine` type would throw ClassCastException, while a
     * failure returns null.
     */
    private suspend fun loadRecommendationsForFeed(feed: ShowCase.FeedLine.Recommendation): ShowCase.FeedLine.Recommendation? {
        val start = System.currentTimeMillis()
        return showCaseGateWay.loadRecommendationsForFeedLine(
            feed.feedType ?: RecommendationRowType.UNKNOWN,
            feed.id,
            feed.name,
            feed.paginationUrl,
            feed.position
        ).getOrNull().also {
            logd(
                "%s : %s ms".format(
                    "loadRecommendationsForFeed $feed ",
                    (System.currentTimeMillis() - start)
                ),
                TAG
            )
        } as ShowCase.FeedLine.Recommendation?
    }

    /**
     * Returns null on failure; on success it keeps the feed's other fields and replaces only its
     * items.
     */
    internal suspend fun loadRecommendationsForFeedNotTyped(feed: ShowCase.FeedLine.Recommendation): ShowCase.FeedLine.Recommendation? {
        return getNotTypedRecommendationsInteractor(
            GetNotTypedRecommendationsInteractor.Params(
                feed = feed,
            )
        ).getOrNull()?.let { feed.copy(items = it.data) }
    }

    /**
     * Only VOD rows of type CATCHUP or GENRE and VOD collection rows are loaded further. Every
     * other row is returned unchanged. A null result is possible only from the genre branch.
     */
    private suspend fun mapByFeedType(row: PositionRowImpl): PositionRowImpl? {
        logd("mapByFeedType: $row", TAG)
        if (row is PositionRowImpl.VodRow) {
            when (row.type) {
                FeedType.CATCHUP -> {
                    return getCatchupItems(row)
                }

                FeedType.GENRE -> {
                    return getVodGenres(row)
                }

                else -> Unit
            }
        } else if (row is PositionRowImpl.VodCollectionRow) {
            return getCollectionItems(row)
        } else logd("mapByFeedType result: [size:${row.content?.size} $row ]", TAG)
        return row
    }

    private fun mapToBannerPositionRow(feedLine: ShowCase.Banners): PositionRowImpl? {
        return showCaseToBannerPositionRow(feedLine)
    }

    /**
     * The mapper receives the row as well as the genres, so the resulting row can build on the
     * original VOD row.
     */
    private fun mapToGenrePositionRow(feedLine: ShowCase.FeedLine.Genre, row: PositionRowImpl.VodRow): PositionRowImpl? {
        return showCaseToGenresPositionRow(
            ShowCaseToGenrePositionRowMapper.Param(
                showCase = feedLine, positionRowImpl = row
            )
        )
    }

    private fun mapToPositionRow(feedLine: ShowCase.FeedLine): PositionRowImpl? {
        return feedLineToPositionRow(feedLine)
    }

    /**
     * Each entry's ID is its index in the input list. Entries for which `channelsApi` finds no
     * channel for that ID are removed after mapping, so the remaining IDs can have gaps.
     */
    private fun toRecommendationFavoriteChannel(channels: List<Channel>): List<RecommendationImpl.FavoriteChannel> {
        return channels.mapIndexed { index, channel ->
            RecommendationImpl.FavoriteChannel(
                id = index,
                cover = channel.posterUrl,
                name = channel.name,
                isNew = channel.isNew,
                relationships = RecommendationRelation.Channel(null, channel.id)
            )
        }.filter {
            val isExist = (channelsApi.getChannelByMdsId(it.id) != null)
            isExist
        }
    }

    companion object {
        private const val TAG = "GetShowCaseUseCaseImpl"
    }

    /** The showcase presenters' form of [invoke]: a screen's state in, its rows out. */
    override suspend fun load(state: ScreenState): Result<RowState> {
        // The `when` covers each `ScreenState` subtype. Only Home and Kids pass an authorization
        // flag, because only those paths can load favorite channels.
        val param = when (state) {
            is ScreenState.Home -> Param.Home(state.pagination, state.isAuthorized)
            is ScreenState.Kids -> Param.Kids(state.pagination, state.isAuthorized)
            is ScreenState.Collections -> Param.Collections(state.pagination)
            is ScreenState.Vod -> Param.Vod(state.pagination)
            is ScreenState.Serial -> Param.Serial(state.pagination)
        }
        // A Failure keeps its original throwable. Each `ShowCaseResult` subtype maps to the
        // matching `RowState` subtype, and its pagination is carried over unchanged.
        return when (val result = invoke(param)) {
            is CoroutineResult.Failure -> Result.Failure(result.value)
            is CoroutineResult.Success -> Result.Success(when (val rows = result.value) {
                is ShowCaseResult.NotEmpty -> RowState.NotEmpty(rows.rows, rows.pagination)
                is ShowCaseResult.Empty -> RowState.Empty(rows.pagination)
            })
        }
    }
}
