package home

import app.epg.model.ScheduledItem
import app.tv.types.SelectionType
import app.tv.vod.VodItem
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.showcase.recommendations.RecommendationImpl

/**
 * The statistics of the collections home screen: its opening, the presses on its rows' items and
 * on a grid's More button.
 */
interface HomeStatisticsController {
    fun onCollectionsScreenShown()

    fun onBannerPressed(item: RecommendationImpl.Banner.CollectionItem, source: SelectionType?, feedName: String?, gridPosition: Int)

    fun onVodItemPressed(item: VodItem, feedName: String?, gridPosition: Int)

    fun onContentPressed(name: String, gridPosition: Int, contentId: String)

    fun onScheduledItemPressed(item: ScheduledItem, name: String, gridPosition: Int)

    fun onWatchHistoryPressed(item: RecommendationImpl.WatchHistory, feedName: String?, gridPosition: Int)

    fun onGridMoreButtonPressed(gridName: String?, payload: GridPayload)
}
