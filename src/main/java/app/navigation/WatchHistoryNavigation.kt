/*
 * Declares the launch parameters for opening a watch-history entry: the entry, an optional
 * coroutine scope, and an activity-result launcher for intents.
 */
package app.navigation

import kotlinx.coroutines.CoroutineScope
import com.zenrorio.showcase.recommendations.RecommendationImpl
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface WatchHistoryNavigation : ItemMapper {
    data class Param(
        val watchHistory: RecommendationImpl.WatchHistory,
        val coroutineScope: CoroutineScope?,
        val activityLauncher: ActivityResultLauncher<Intent>
    ) : ItemMapper.LaunchParams
}
