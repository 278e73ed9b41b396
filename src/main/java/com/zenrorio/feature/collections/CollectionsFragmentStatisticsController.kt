/*
 * Sends collections-screen analytics through StatisticSender while satisfying the home-screen
 * statistics contract. Only three callbacks produce events: screen shown, collection item clicked
 * and the next-arrow on a banner-collection grid. Channel, watch-history, EPG and IpVod clicks are
 * accepted but send nothing.
 */
package com.zenrorio.feature.collections

import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.home.statistics.HomeFragmentStatisticsController
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.collections.StatisticGroupCollections
import com.zenrorio.proto.CollectionButtonPlace
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tv.model.EpgEvent

class CollectionsFragmentStatisticsController(
    private val statisticSender: StatisticSender
) : HomeFragmentStatisticsController {

    override fun sendScreenShown() {
        statisticSender.sendStatistic(StatisticGroupCollections.UiCollectionsScreenShown)
    }

    override fun sendChannelClicked(name: String, position: Int, contentId: String) = Unit

    override fun sendWatchHistoryClicked(
        item: RecommendationImpl.WatchHistory,
        rowName: String?,
        rowPosition: Int
    ) = Unit

    override fun sendCollectionItemClicked(
        item: RecommendationImpl.Banner.CollectionItem,
        source: CollectionButtonPlace?,
        rowName: String?,
        rowPosition: Int
    ) {
        // The first constructor argument is always passed as null here. The item name, source
        // place, row name and row position go into the event unchanged, and the source may itself
        // be null.
        statisticSender.sendStatistic(
            StatisticGroupCollections.CollectionsGroupWithAttributes.UiBannerCollectionPressed(
                null,
                item.name,
                source,
                rowName,
                rowPosition
            )
        )
    }

    override fun sendEpgClicked(item: EpgEvent, name: String, position: Int) = Unit

    override fun sendArrowNextClicked(gridName: String?, payload: GridPayload) {
        // Only a BannerCollectionItems payload produces an event, and its place is fixed to
        // SELECTION_FEED whatever grid was tapped. Every other payload type is silently ignored.
        when (payload) {
            is GridPayload.BannerCollectionItems ->
                statisticSender.sendStatistic(
                    StatisticGroupCollections.CollectionsGroupWithAttributes.UiMoreCollectionButtonPressed(
                        CollectionButtonPlace.SELECTION_FEED,
                        gridName
                    )
                )
            else -> Unit
        }
    }

    override fun sendIpVodItemClicked(item: IpVod, rowName: String?, rowPosition: Int) = Unit
}
