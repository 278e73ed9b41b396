/*
 * Builds the "continue watching" row for one showcase section. The param picks which section feed
 * to load, and the first recommendation line typed VOD_CONTINUE is kept. Its items then come from
 * a second gateway call before the line is mapped to a position row. Each step is
 * null-propagating, so a missing feed or line ends in null.
 */
package com.zenrorio.showcase.melnenia

import com.zenrorio.common.UseCase
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.logd
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.serials.Param
import com.zenrorio.showcase.serials.model.FeedLineToPositionRowMapper

class UpdateMelneNiaUseCaseImpl(
    private val showCaseGateWay: ShowCaseGateway,
    private val feedLineToPositionRow: FeedLineToPositionRowMapper
) : UpdateMelneNiaUseCase {

    /**
     * Whether the row's content is null or empty is passed to then, which decides if this row or
     * nothing is returned.
     */
    private suspend fun getMelneNiaFeed(param: UseCase.Param): PositionRowImpl? {
        // Any param other than Serial, Vod, Collections or Kids falls back to the home feed.
        return when (param) {
            is Param.Serial -> showCaseGateWay.loadSerialFeeds(null)
            is Param.Vod -> showCaseGateWay.loadVodFeeds(null)
            is Param.Collections -> showCaseGateWay.loadCollectionsFeeds(null)
            is Param.Kids -> showCaseGateWay.loadKidsFeeds(null)
            else -> showCaseGateWay.loadHomeFeeds(null)
        }.getOrNull()?.feeds?.asSequence()
            ?.filterIsInstance<ShowCase.FeedLine.Recommendation>()
            ?.firstOrNull { it.feedType == RecommendationRowType.VOD_CONTINUE }
            ?.let { getMelneNiaVod(it) }
            ?.let { feedLine ->
                feedLineToPositionRow(feedLine)
            }
            ?.let { it.content.isNullOrEmpty().not().then(it) }
    }

    override suspend fun getMelneNiaVod(feed: ShowCase.FeedLine.Recommendation): ShowCase.FeedLine {
        val startTime = System.currentTimeMillis()
        val result = showCaseGateWay.getHomeFeedLineMelneNia(feed.id)
            .let {
                // Copy keeps the line's other fields and replaces only items, with an empty list
                // as the default.
                feed.copy(items = it.getOrDefault(listOf()))
            }
        // The logged time covers the gateway call and the copy, in milliseconds.
        val loadTimeMsg = String.format(
            "%s : %s ms",
            "getMelneNiaVod",
            System.currentTimeMillis() - startTime
        )
        loadTimeMsg.logd(TAG)
        return result
    }

    override suspend fun invoke(param: UseCase.Param): CoroutineResult<PositionRowImpl?> {
        // Always reports success, so an absent row arrives as a null value, not as a failure.
        return CoroutineResult.Success((getMelneNiaFeed(param)))
    }

    companion object {
        private const val TAG = "UpdateMelneNiaUseCaseImpl"
    }
}
