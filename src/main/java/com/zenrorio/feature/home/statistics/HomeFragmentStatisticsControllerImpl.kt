/*
 * Turns home-screen interactions into analytics events and passes each one to StatisticSender; it
 * keeps no state of its own, so calls may come in any order. Most methods map one call to one
 * event, sendArrowNextClicked picks the event by payload type, and channel and EPG clicks reuse
 * one event with different ids set.
 */
package com.zenrorio.feature.home.statistics

import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.home.StatisticGroupHomeScreen
import com.zenrorio.feature.statistic.pages.collections.StatisticGroupCollections
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.proto.CollectionButtonPlace
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tv.model.EpgEvent

class HomeFragmentStatisticsControllerImpl(
    private val statisticSender: StatisticSender,
) : HomeFragmentStatisticsController {

    override fun sendArrowNextClicked(gridName: String?, payload: GridPayload) {
        // Only collection-banner rows count as collection arrows; every other payload, channels
        // included, is reported as the VOD more button on the main screen, and gridName is dropped
        // in that branch.
        when(payload) {
            is GridPayload.BannerCollectionItems ->  {
                statisticSender.sendStatistic(
                    StatisticGroupCollections.CollectionsGroupWithAttributes.UiMoreCollectionButtonPressed(
                        source = CollectionButtonPlace.SELECTION_FEED,
                        gridName = gridName
                    )
                )

            }
            else -> {
                statisticSender.sendStatistic(
                    StatisticGroupVod.VodGroupWithAttributes.BtnMoreClicked(
                        source = ButtonPlace.MAIN_SCREEN
                    )
                )
            }
        }
    }

    override fun sendChannelClicked(
        name: String,
        position: Int,
        contentId: String
    ) {
        // Channel and EPG clicks share the HomePageMDSFeed event. Here only channelContentId is set;
        // sendEpgClicked sets programShowId instead.
        statisticSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.HomePageMDSFeed(
                channelContentId = contentId,
                position = position,
                name = name
            )
        )
    }

    /**
     * source is passed through even when null; collectionGridPosition is always null, and the row
     * position is sent as the banner position.
     */
    override fun sendCollectionItemClicked(
        item: RecommendationImpl.Banner.CollectionItem,
        source: CollectionButtonPlace?,
        rowName: String?,
        rowPosition: Int
    ) {
        statisticSender.sendStatistic(
            StatisticGroupCollections.CollectionsGroupWithAttributes.UiBannerCollectionPressed(
                collectionBannerPosition = rowPosition,
                name = item.name,
                source = source,
                feedName = rowName,
                collectionGridPosition = null
            )
        )
    }

    override fun sendEpgClicked(
        item: EpgEvent,
        name: String,
        position: Int
    ) {
        statisticSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.HomePageMDSFeed(
                programShowId = item.showId,
                position = position,
                name = name
            )
        )
    }

    /**
     * A null metadataId becomes an empty titleId so the event can still be sent; item.position is
     * used as is, unlike sendWatchHistoryClicked, which adds one.
     */
    override fun sendIpVodItemClicked(item: IpVod, rowName: String?, rowPosition: Int) {
        statisticSender.sendStatistic(
            StatisticGroupVod.VodGroupWithAttributes.HomePageMdsFeed(
                titleId = item.metadataId ?: "",
                sourcePosition = item.position,
                feedPosition = rowPosition,
                sourceName = rowName
            )
        )
    }

    override fun sendScreenShown() {
        statisticSender.sendStatistic(
            StatisticGroupHomeScreen.UiHomeScreenShown
        )
    }

    /**
     * Shifts positions to 1-based: an item at position 0 is reported as sourcePosition 1, and one
     * at position 4 as 5.
     */
    override fun sendWatchHistoryClicked(item: RecommendationImpl.WatchHistory, rowName: String?, rowPosition: Int) {
        statisticSender.sendStatistic(
            StatisticGroupVod.VodGroupWithAttributes.HomePageWatchHistoryFeed(
                titleId = item.metadataId ?: "",
                sourcePosition = item.position + 1, // start from 1.
                feedPosition = rowPosition,
                sourceName = rowName)
        )
    }
}
