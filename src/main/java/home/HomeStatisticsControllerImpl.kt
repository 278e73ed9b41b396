/*
 * Turns home-screen user actions into analytics events and hands each one to the injected
 * StatisticSender. The screen-shown event is a single shared object, while banner and more-button
 * events are built per call from the pressed item, its source and grid details.
 */
package home

import app.analytics.collections.CollectionEvent.NamedCollectionEvent.BannerPressedEvent
import app.analytics.collections.CollectionEvent.NamedCollectionEvent.MoreButtonPressedEvent
import app.analytics.collections.CollectionEvent.CollectionsScreenShownEvent
import app.epg.model.ScheduledItem
import app.tv.types.SelectionType
import app.tv.vod.VodItem
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.showcase.recommendations.RecommendationImpl
import statistics.StatisticSender

class HomeStatisticsControllerImpl(
    private val statisticSender: StatisticSender
) : HomeStatisticsController {
    override fun onCollectionsScreenShown() {
        statisticSender.send(CollectionsScreenShownEvent)
    }

    override fun onBannerPressed(item: RecommendationImpl.Banner.CollectionItem, source: SelectionType?, feedName:String?, gridPosition: Int) {
        // The first event argument is passed as null; the collection item's name, the selection
        // source, the feed name and the grid position go into the event unchanged.
        statisticSender.send(BannerPressedEvent(null, item.name, source, feedName, gridPosition))
    }

    override fun onVodItemPressed(
        item: VodItem,
        feedName: String?,
        gridPosition: Int
    ) {
    }

    override fun onContentPressed(name: String, gridPosition: Int, contentId: String) {
    }

    override fun onScheduledItemPressed(
        item: ScheduledItem,
        name: String,
        gridPosition: Int
    ) {
    }

    override fun onWatchHistoryPressed(
        item: RecommendationImpl.WatchHistory,
        feedName: String?,
        gridPosition: Int
    ) {
    }

    override fun onGridMoreButtonPressed(gridName: String?, payload: GridPayload) {
        // Only more-button presses on grids of banner collection items are reported, always tagged
        // with the selection-feed source; any other payload sends nothing.
        if (payload is GridPayload.BannerCollectionItems) {
            statisticSender.send(MoreButtonPressedEvent(source = SelectionType.SELECTION_FEED, gridName = gridName))
        }
    }

}
