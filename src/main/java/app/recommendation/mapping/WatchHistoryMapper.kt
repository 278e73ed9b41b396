/*
 * Declares how one watch history item, together with its feed and position, becomes a
 * recommendation.
 */
package app.recommendation.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.watch.history.model.WatchHistoryItemImpl

interface WatchHistoryMapper : Mapper<WatchHistoryMapper.Param, RecommendationImpl.WatchHistory> {
    /**
     * The feed id and list position are supplied by the caller alongside the item.
     */
    data class Param(
        val feedId: String,
        val position: Int,
        val item: WatchHistoryItemImpl
    )
}
