/*
 * Implements the home-screen statistics contract by turning each UI callback into an analytics
 * event object and handing it to the StatisticSender. The StatisticsTracker is used only to build
 * the event for kids content clicks. Each method sends at most one event, and the grid callback
 * sends nothing for unmatched payloads. Where a source is set, it is the kids screen.
 */
package app.home.statistics

import app.analytics.collections.CollectionEvent
import app.analytics.events2.AnalyticsEvent as ScreenEvent
import app.analytics3.AnalyticsEvent as IpTvEvent
import com.zenrorio.proto.events.IpTvEventActions.UiSource as ScreenSource
import app.analytics3.StatisticsTracker
import app.analytics4.BaseAnalyticsEvent
import app.epg.model.ScheduledItem
import app.home.contract.HomeStatisticsController
import app.tv.types.ScreenSection
import app.tv.types.SelectionType
import app.tv.vod.VodItem
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.showcase.recommendations.RecommendationImpl
import statistics.StatisticSender

class HomeScreenStatistics(
    private val statisticSender: StatisticSender,
    private val ipTvPlayerStatisticsManager: StatisticsTracker
) : HomeStatisticsController {
    /**
     * Takes no parameters and always sends the same kids-screen-shown event object.
     */
    override fun sendHomeScreenOpened() {
        statisticSender.send(
            ScreenEvent.KidScreenShownEvent
        )
    }

    override fun sendRecommendationClicked(
        item: RecommendationImpl.Banner.CollectionItem,
        source: SelectionType?,
        feedName: String?,
        gridPosition: Int
    ) {
        // bannerPosition is always sent as null. The collection name comes from the banner item,
        // and the caller's grid position and feed name go through as given.
        statisticSender.send(
            CollectionEvent.NamedCollectionEvent.BannerPressedEvent(
                bannerPosition = null,
                collectionName = item.name,
                source = source,
                feedName = feedName,
                gridPosition = gridPosition
            )
        )
    }

    /**
     * The VOD item's name is reported as the title id, with KIDS_SCREEN as the section.
     */
    override fun sendKidsItemClicked(item: VodItem, sourceName: String?, position: Int) {
        statisticSender.send(
            BaseAnalyticsEvent.PropertiesEvent.BannerVodPressed(
                source = ScreenSection.KIDS_SCREEN,
                titleId = item.name,
                sourceName = sourceName
            )
        )
    }

    override fun sendKidsContentClicked(name: String, position: Int, contentId: String) {
        // The tracker builds the event from a null first argument, the content id, the name and
        // the KIDS_SCREEN source id. The result is then sent through the same sender as every
        // other event here.
        statisticSender.send(
            ipTvPlayerStatisticsManager.buildEvent(
                null,
                contentId,
                name,
                ScreenSource.KIDS_SCREEN.id
            )
        )
    }

    override fun sendWatchHistoryClicked(
        item: RecommendationImpl.WatchHistory,
        sourceName: String?,
        position: Int
    ) { }

    override fun sendGridItemClicked(sourceName: String?, payload: GridPayload) {
        // Channel and broadcast-program banners send a more-channels press with only the source
        // name. VOD grids send a more-button click from the kids section. Collection banners send
        // a more-button press tagged SELECTION_FEED.
        when (payload) {
            is GridPayload.BannerBroadcastProgram,
            is GridPayload.BannerChannel -> {
                statisticSender.send(
                    IpTvEvent.NamedEvent.UiMoreChannelButtonPressed(
                        source = null,
                        sourceName = sourceName,
                        programShowId = null,
                        channelContentId = null
                    )
                )
            }

            is GridPayload.GridVOD -> {
                statisticSender.send(
                    BaseAnalyticsEvent.PropertiesEvent.MoreButtonClicked(
                        source = ScreenSection.KIDS_SCREEN,
                        sourceName = sourceName
                    )
                )
            }

            is GridPayload.BannerCollectionItems -> {
                statisticSender.send(
                    CollectionEvent.NamedCollectionEvent.MoreButtonPressedEvent(
                        SelectionType.SELECTION_FEED,
                        sourceName
                    )
                )
            }
            else -> {}
        }
    }

    override fun sendCollectionItemClicked(item: ScheduledItem, name: String, position: Int) {
        // Only the scheduled item's show id and the given name are reported. The channel content
        // id is null.
        statisticSender.send(
            IpTvEvent.NamedEvent.BannerPrograms(
                programShowId = item.showId,
                channelContentId = null,
                sourceName = name,
                source = ScreenSource.KIDS_SCREEN.id
            )
        )
    }
}
