/*
 * Turns banner clicks into statistic events and hands the chosen channel to the view for playback.
 * The injected page picks which event family each banner click reports, and for VOD banners
 * outside the Kids page bannerType narrows it further. onChannelClicked resolves a channel id
 * through channelsProvider and publishes it on playerChannel. The send methods only build events
 * and pass them to statisticSender; they keep no state between calls.
 */
package com.zenrorio.feature.banner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.collections.StatisticGroupCollections
import com.zenrorio.feature.statistic.pages.tv.IpTvPlayerStatisticsManager
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.proto.CollectionButtonPlace
import com.zenrorio.proto.events.IpTvEventActions
import com.zenrorio.tools.helpers.constant.BannerType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.util.architecture.SingleLiveEvent

import org.koin.core.component.KoinComponent

/**
 * bannerType defaults to BASIC and is read only by sendVodBannerClickedEvent on pages other than
 * Kids.
 */
class BannerFragmentViewModel(
    private val bannerType: BannerType = BannerType.BASIC,
    private val page: Pages,
    private val channelsProvider: ChannelsProvider,
    private val statisticSender: StatisticSender,
    private val ipTvPlayerStatisticsManager: IpTvPlayerStatisticsManager,
) : ViewModel(), KoinComponent {

    /**
     * postValue lets onChannelClicked be called from any thread; the view observes playerChannel.
     */
    private val _playerChannel: MutableLiveData<ChannelItem> = SingleLiveEvent()
    val playerChannel: LiveData<ChannelItem> = _playerChannel

    /**
     * Sent with KIDS_SCREEN as the UI source and the other two arguments null; only
     * sendIPTVBannerChannelEvent calls it, and only on the Kids page.
     */
    private fun sendBannerChannelPressed(contentId: String?) {
        statisticSender.sendStatistic(
            ipTvPlayerStatisticsManager.getUiBannerChannelPressedEvent(
                null,
                contentId,
                null,
                IpTvEventActions.UiSource.KIDS_SCREEN.id
            )
        )
    }

    /**
     * The Kids-page counterpart for program banners; only the show id varies.
     */
    private fun sendBannerPrograms(showId: String?) {
        statisticSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.BannerPrograms(
                showId,
                null,
                null,
                IpTvEventActions.UiSource.KIDS_SCREEN.id
            )
        )
    }

    /**
     * Shared by channel and program banners on RecommendationShowcase: channels pass a null showId
     * and programs a null contentId.
     */
    private fun sendHomePageBannerFeed(showId: String?, contentId: String?, position: Int) {
        statisticSender.sendStatistic(StatisticGroupIpTv.IpTvEvents.HomePageBannerFeed(showId, contentId, position))
    }

    /**
     * Nothing is posted when the lookup returns null or returns something that is not a
     * ChannelItem.
     */
    fun onChannelClicked(channelId: String?) {
        channelsProvider.getChannelByMdsId(channelId)?.let {
            val channelItem = it as? ChannelItem
            if (channelItem != null) {
                _playerChannel.postValue(channelItem)
            }
        }
    }

    /**
     * Reported the same way on every page, always with BANNER as the button place.
     */
    fun sendCollectionBannerClickedEvent(
        collectionName: String?,
        bannerPosition: Int?
    ) {
        statisticSender.sendStatistic(
            StatisticGroupCollections.CollectionsGroupWithAttributes.UiBannerCollectionPressed(
                bannerPosition,
                collectionName,
                CollectionButtonPlace.BANNER,
                null,
                null,
            )
        )
    }

    fun sendIPTVBannerChannelEvent(channelId: String?, position: Int) {
        // contentId stays null when no channel matches, and the event is still sent with that
        // null.
        val contentId = channelsProvider.getChannelByMdsId(channelId)?.contentId

       // Pages other than RecommendationShowcase and Kids send nothing.
       if (page == Pages.RecommendationShowcase) {
           sendHomePageBannerFeed(null, contentId, position)
       } else if (page == Pages.Kids) {
           sendBannerChannelPressed(contentId)
       }
    }

    /**
     * For example, showId "s1" at position 2 on RecommendationShowcase sends
     * HomePageBannerFeed("s1", null, 2).
     */
    fun sendIPTVBannerProgramEvent(showId: String?, position: Int) {
        if (page == Pages.RecommendationShowcase) {
            sendHomePageBannerFeed(showId, null, position)
        } else if (page == Pages.Kids) {
            sendBannerPrograms(showId)
        }
    }

    fun sendVodBannerClickedEvent(
        id: String,
        position: Int,
        selectedPosition: Int
    ) {
        // The Kids page ignores bannerType and both positions.
        if (page == Pages.Kids) {
            statisticSender.sendStatistic(
                StatisticGroupVod.VodGroupWithAttributes.UiBannerVod(ButtonPlace.KIDS_SCREEN, id)
            )
        } else {
            statisticSender.sendStatistic(
                when (bannerType) {
                    BannerType.BASIC -> {
                        // selectedPosition is passed before position.
                        StatisticGroupVod.VodGroupWithAttributes.HomePageBannerFeed(
                            id,
                            selectedPosition,
                            position
                        )
                    }

                    else -> {
                        // Every non-BASIC type other than VOD reports SERIALS.
                        val place =
                            if (bannerType == BannerType.VOD) ButtonPlace.FILMS else ButtonPlace.SERIALS
                        StatisticGroupVod.UiBannerVod(place, id)
                    }
                }
            )
        }
    }

    data class OpenChannelResult(val channel: ChannelItem, val position: Int)
}
