/*
 * Serials variant of the shared VOD view model. It marks the screen as serials, uses the SERIALS
 * button place, drops catch-up feeds and fetches showcase rows through the injected use case with
 * a serial parameter.
 */
package com.zenrorio.feature.vod.serials.ui.page

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.feature.vod.VodFragmentViewModelImpl
import com.zenrorio.feature.vod.mapping.PositionRowToGridTypedPayloadMapper
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.showcase.GetShowCaseUseCase
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.serials.Param
import com.zenrorio.showcase.serials.model.ShowCaseResult
import com.zenrorio.vod.model.Pagination

class SerialsFragmentViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    statisticSender: StatisticSender,
    private val showCase: GetShowCaseUseCase,
    positionRowToGridTypedPayloadMapper: PositionRowToGridTypedPayloadMapper
) : VodFragmentViewModelImpl(
    ottSignalStatusHelper, statisticSender, showCase, positionRowToGridTypedPayloadMapper
) {
    override var buttonPlace = ButtonPlace.SERIALS

    /**
     * Both catch-up spellings are removed from the inherited list, so if the parent allows [X,
     * CatchUP, CATCHUP], only [X] remains.
     */
    override val allowedFeedTypes: Array<FeedType> =
        super.allowedFeedTypes.filter { it != FeedType.CatchUP && it != FeedType.CATCHUP }
            .toTypedArray()

    override val isSerials = true

    /**
     * Pagination is forwarded as given, and a null value reaches Param.Serial unchanged.
     */
    override suspend fun loadfeeds(pagination: Pagination?): CoroutineResult<ShowCaseResult> {
        return showCase(Param.Serial(pagination))
    }

    override fun sendScreenShowStat() {
        statisticSender.sendStatistic(StatisticGroupVod.SerialsMainScreenShown)
    }
}
