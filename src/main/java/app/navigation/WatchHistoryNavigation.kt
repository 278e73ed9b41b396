package app.navigation

import Nh.M_2
import com.zenrorio.showcase.recommendations.RecommendationImpl
import e.b_2

interface WatchHistoryNavigation : ItemMapper {
    /**
     * coroutineScope may be null; activityLauncher must always be given.
     */
    data class Param(
        val watchHistory: RecommendationImpl.WatchHistory,
        val coroutineScope: M_2?,
        val activityLauncher: b_2
    ) : ItemMapper.LaunchParams
}
