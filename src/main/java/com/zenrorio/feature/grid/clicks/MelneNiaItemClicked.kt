/*
 * Defines a click contract whose param carries a watch-history recommendation and a nullable
 * coroutine scope for the handler.
 */
package com.zenrorio.feature.grid.clicks

import com.zenrorio.showcase.recommendations.RecommendationImpl
import kotlinx.coroutines.CoroutineScope

interface MelneNiaItemClicked : GridItemClicked<MelneNiaItemClicked.Param> {
    data class Param(
        val watchHistory: RecommendationImpl.WatchHistory,
        val coroutineScope: CoroutineScope?
    ) : GridItemClicked.Param
}
