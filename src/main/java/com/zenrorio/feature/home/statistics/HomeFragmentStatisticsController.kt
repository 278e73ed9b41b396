/*
 * Declares the analytics calls a home-style screen makes when the user clicks arrows, channels,
 * collections, EPG programs, VOD items or watch history, or when the screen is shown;
 * HomeFragmentStatisticsControllerImpl and KidsFragmentStatisticsController implement it with
 * different events.
 */
package com.zenrorio.feature.home.statistics

import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.proto.CollectionButtonPlace
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tv.model.EpgEvent

interface HomeFragmentStatisticsController {

    /**
     * The payload type lets an implementation decide which kind of more-button event to send.
     */
    fun sendArrowNextClicked(gridName: String?, payload: GridPayload)
    fun sendChannelClicked(name: String, position: Int, contentId: String)
    fun sendCollectionItemClicked(
        item: RecommendationImpl.Banner.CollectionItem,
        source: CollectionButtonPlace?,
        rowName: String?,
        rowPosition: Int
    )

    fun sendEpgClicked(
        item: EpgEvent,
        name: String,
        position: Int
    )

    fun sendIpVodItemClicked(item: IpVod, rowName: String?, rowPosition: Int)
    fun sendScreenShown()
    fun sendWatchHistoryClicked(item: RecommendationImpl.WatchHistory, rowName: String?, rowPosition: Int)

}
