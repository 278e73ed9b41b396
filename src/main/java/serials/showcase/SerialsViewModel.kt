/*
 * Serials showcase presenter that loads feed pages through ShowCaseUseCase2 with a Serial screen
 * state. It sends SeriesScreenShown as its default statistic and reports SERIALS as its feed type.
 * The other constructor dependencies go straight to ShowcasePresenter.
 */
package serials.showcase

import app.connectivity.OttSignalStatusHelper
import app.showcase.ShowCaseUseCase2
import app.screen.ScreenState
import statistics.StatisticSender
import app.tv.types.ScreenSection
import app.analytics4.BaseAnalyticsEvent.SeriesScreenShown
import com.zenrorio.vod.model.Pagination
import com.zenrorio.showcase.constant.FeedType
import ui.showcase.ShowcasePresenter
import com.zenrorio.feature.vod.mapping.PositionRowToGridTypedPayloadMapper

class SerialsViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    statisticSender: StatisticSender,
    private val showCase: ShowCaseUseCase2,
    positionRowToGridTypedPayloadMapper: PositionRowToGridTypedPayloadMapper,
) : ShowcasePresenter(
    ottSignalStatusHelper,
    statisticSender,
    showCase,
    positionRowToGridTypedPayloadMapper
) {
    /**
     * Nothing here reassigns this value, so feedType always resolves to SERIALS.
     */
    private var category: ScreenSection = ScreenSection.SERIALS

    override val feedType: ScreenSection get() = category


    /**
     * The pagination value, including null, is passed unchanged into ScreenState.Serial.
     */
    override suspend fun fetchData(pagination: Pagination?) =
        showCase.load(ScreenState.Serial(pagination))

    override fun sendDefaultStat() {
        statisticSender.send(SeriesScreenShown)
    }

    private val serialsEnabled: Boolean = true
    // Catch-up feeds are not shown on the serials showcase
    private val serialFeedTypes: Array<FeedType> = super.feedTypes
        .filter { it != FeedType.CatchUP && it != FeedType.CATCHUP }
        .toTypedArray()

}
