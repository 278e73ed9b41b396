/*
 * Declares the mapper contract that turns a watch-history item into a WatchHistory recommendation.
 * Param adds the feed id and the list position.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.watch.history.model.WatchHistoryItemImpl

interface MelneNiaItemToRecommendationItem :
    Mapper<MelneNiaItemToRecommendationItem.Param, RecommendationImpl.WatchHistory> {
    data class Param(val feedId: String, val position: Int, val item: WatchHistoryItemImpl)
}
