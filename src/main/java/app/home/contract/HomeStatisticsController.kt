/*
 * Each method reports one kind of click and takes that row's own item type. The source or feed
 * name may be null, and most methods also take the clicked item's position.
 */
package app.home.contract

import app.epg.model.ScheduledItem
import app.tv.types.SelectionType
import app.tv.vod.VodItem
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.showcase.recommendations.RecommendationImpl

/**
 * The statistics a home-like showcase screen reports: its opening and the clicks on its rows.
 */
interface HomeStatisticsController {
    fun sendHomeScreenOpened()

    /**
     * A banner collection click carries both its selection source and its position in the grid.
     */
    fun sendRecommendationClicked(
        item: RecommendationImpl.Banner.CollectionItem,
        source: SelectionType?,
        feedName: String?,
        gridPosition: Int
    )

    fun sendKidsItemClicked(item: VodItem, sourceName: String?, position: Int)

    /**
     * Unlike sendKidsItemClicked, this identifies the item by its name and content id, not by a
     * VodItem.
     */
    fun sendKidsContentClicked(name: String, position: Int, contentId: String)

    fun sendWatchHistoryClicked(item: RecommendationImpl.WatchHistory, sourceName: String?, position: Int)

    /**
     * Takes no position argument, only the source name and the grid payload.
     */
    fun sendGridItemClicked(sourceName: String?, payload: GridPayload)

    fun sendCollectionItemClicked(item: ScheduledItem, name: String, position: Int)
}
