/*
 * Kids-screen version of the home statistics controller. It handles the same calls through
 * StatisticSender, but with kids-screen sources, and its channel click events are built by
 * IpTvPlayerStatisticsManager instead of being constructed here. Arrow clicks are reported only
 * for channel, program, VOD and collection payloads, and watch history clicks send nothing.
 */
package com.zenrorio.feature.kids

import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.home.statistics.HomeFragmentStatisticsController
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.collections.StatisticGroupCollections
import com.zenrorio.feature.statistic.pages.kid.StatisticGroupKid
import com.zenrorio.feature.statistic.pages.tv.IpTvPlayerStatisticsManager
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.proto.CollectionButtonPlace
import com.zenrorio.proto.events.IpTvEventActions
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tv.model.EpgEvent

/**
 * Needs ipTvPlayerStatisticsManager in addition to the sender, and uses it only for channel
 * clicks.
 */
class KidsFragmentStatisticsController(
    private val statisticSender: StatisticSender,
    private val ipTvPlayerStatisticsManager: IpTvPlayerStatisticsManager
) : HomeFragmentStatisticsController {

    /**
     * Branches are checked in order; a payload that matches none of the four types sends no event
     * at all.
     */
    override fun sendArrowNextClicked(gridName: String?, payload:  GridPayload) {
        // Channel and broadcast-program rows share one more-channels event with both ids null;
        // only the grid name identifies the row.
        if (payload is GridPayload.BannerChannel || payload is GridPayload.BannerBroadcastProgram) {
            statisticSender.sendStatistic(
                StatisticGroupIpTv.IpTvEvents.UiMoreChannelButtonPressed(
                    _sourceName = gridName,
                    programShowId = null,
                    channelContentId = null
                )
            )
        } else if (payload is GridPayload.GridVOD) {
            // Unlike the home controller, the kids VOD arrow event carries the grid name and uses
            // KIDS_SCREEN as its source.
            statisticSender.sendStatistic(
                StatisticGroupVod.VodGroupWithAttributes.BtnMoreClicked(
                    source = ButtonPlace.KIDS_SCREEN,
                    sourceName = gridName
                )
            )
        } else if (payload is GridPayload.BannerCollectionItems) {
            statisticSender.sendStatistic(
                StatisticGroupCollections.CollectionsGroupWithAttributes.UiMoreCollectionButtonPressed(
                    source = CollectionButtonPlace.SELECTION_FEED,
                    gridName = gridName
                )
            )

        }
    }

    override fun sendChannelClicked(
        name: String,
        position: Int,
        contentId: String
    ) {
        // The event is built by ipTvPlayerStatisticsManager. showId is null because a channel
        // click knows only the channel.
        statisticSender.sendStatistic(
            ipTvPlayerStatisticsManager.getUiBannerChannelPressedEvent(
                showId = null,
                channelContentId = contentId,
                name = name,
                sourceType = IpTvEventActions.UiSource.KIDS_SCREEN.id
            )
        )
    }

    /**
     * Builds the same event as the home controller, with the row position as the banner position
     * and no grid position.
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

    override fun sendEpgClicked(item: EpgEvent, name: String, position: Int) {
        // channelContentId is null because only the program's showId is known here.
        statisticSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.BannerPrograms(
                programShowId = item.showId,
                channelContentId = null,
                name = name,
                source_ = IpTvEventActions.UiSource.KIDS_SCREEN.id
            )
        )
    }

    /**
     * titleId is taken from item.name rather than metadataId, rowPosition is not sent, and the
     * source is fixed to KIDS_SCREEN.
     */
    override fun sendIpVodItemClicked(item: IpVod, rowName: String?, rowPosition: Int) {
        statisticSender.sendStatistic(
            StatisticGroupVod.VodGroupWithAttributes.UiBannerVod(
                source = ButtonPlace.KIDS_SCREEN,
                titleId = item.name,
                sourceName = rowName
            )
        )

    }

    /**
     * The kids screen reports its own shown event rather than the home one.
     */
    override fun sendScreenShown() {
        statisticSender.sendStatistic(
            StatisticGroupKid.UiKidScreenShown
        )
    }

    override fun sendWatchHistoryClicked(item: RecommendationImpl.WatchHistory, rowName: String?, rowPosition: Int) {
        // Watch history clicks are not reported on the kids screen.
    }
}
