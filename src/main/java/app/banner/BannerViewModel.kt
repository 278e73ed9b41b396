/*
 * Turns banner shown, clicked and opened events into analytics events and sends them through
 * StatisticSender. The event type depends on the page and banner type given at construction.
 * Separately, setChannel pushes a channel into channelSource, which observers read through the
 * read-only channelLiveData. Shown and click events are sent only on the RecommendationShowcase
 * and Kids pages; on any other page those calls do nothing.
 */
package app.banner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.collections.CollectionEvent
import app.analytics3.AnalyticsEvent
import com.zenrorio.proto.events.IpTvEventActions.UiSource as ScreenSource
import app.analytics3.StatisticsTracker
import app.analytics4.BaseAnalyticsEvent
import com.zenrorio.tools.helpers.constant.BannerType
import app.epg.model.Channel2
import com.zenrorio.util.architecture.SingleLiveEvent
import app.tv.types.ScreenSection
import app.tv.types.SelectionType
import com.zenrorio.feature.router.Pages
import org.koin.core.component.KoinComponent
import statistics.StatisticSender

class BannerViewModel(
        private val bannerType: BannerType,
        private val page: Pages,
        private val statisticSender: StatisticSender,
        private val ipTvPlayerStatisticsManager: StatisticsTracker
): ViewModel(), KoinComponent {

    /**
     * Written only by setChannel; outside code sees it only through channelLiveData, so it cannot
     * post values itself.
     */
    private val channelSource: MutableLiveData<Channel2?> = SingleLiveEvent()

    val channelLiveData: LiveData<Channel2?> = channelSource

    private fun sendKidsBannerStat(programShowId: String?) {
        // The tracker builds the event from the program id in its second slot and the kids screen
        // source id in its fourth; the other slots stay null.
        statisticSender.send(ipTvPlayerStatisticsManager.buildEvent(null, programShowId, null, ScreenSource.KIDS_SCREEN.id))
    }

    private fun sendKidsBannerClick(programShowId: String?) {
        val event =
            AnalyticsEvent.NamedEvent.BannerPrograms(
                programShowId = programShowId,
                source = ScreenSource.KIDS_SCREEN.id
            )
        statisticSender.send(event)
    }

    /**
     * The position is passed through unchanged; callers choose which of the two ids to fill.
     */
    private fun sendRecommendationStat(programShowId: String?, channelContentId: String?, position: Int) {
        val event =
            AnalyticsEvent.NamedEvent.HomePageBannerFeed(
                programShowId = programShowId,
                channelContentId = channelContentId,
                position = position
            )
        statisticSender.send(event)
    }

    fun setChannel(channel: Channel2) {
        channelSource.value = channel
    }

    /**
     * The source is always BANNER, and feedName and gridPosition are always null; only the
     * collection name and position vary.
     */
    fun sendBannerStatistics(collectionName: String?, bannerPosition: Int?) {
        val selectionState = SelectionType.BANNER
        val collectionEvent = CollectionEvent.NamedCollectionEvent.BannerPressedEvent(
            bannerPosition = bannerPosition,
            collectionName = collectionName,
            source = selectionState,
            feedName = null,
            gridPosition = null
        )
        statisticSender.send(collectionEvent)
    }

    fun onBannerShown(programShowId: String?, position: Int) {
        when (page) {
            Pages.RecommendationShowcase -> {
                // On display the id goes into the channelContentId slot with programShowId null,
                // while onBannerClicked fills programShowId instead.
                sendRecommendationStat(null, programShowId, position)
            }
            Pages.Kids -> {
                sendKidsBannerStat(programShowId)
            }
            else -> {}
        }
    }

    fun onBannerClicked(programShowId: String?, position: Int) {
        when(page){
            Pages.RecommendationShowcase -> {
                sendRecommendationStat(programShowId, null, position)
            }
            Pages.Kids -> {
                sendKidsBannerClick(programShowId)
            }
            else -> {}
        }
    }

    /**
     * On the Kids page a KIDS_SCREEN vod press is always sent, whatever the banner type. On other
     * pages, BASIC sends a feed event and every other type sends a vod press. For example, VOD on
     * a non-Kids page sends BannerVodPressed(FILMS, id).
     */
    fun openContent(id: String, position: Int, sourcePosition: Int) {
        if (page == Pages.Kids) {
            statisticSender.send(
                BaseAnalyticsEvent.PropertiesEvent.BannerVodPressed(ScreenSection.KIDS_SCREEN, id, collectionName = null)
            )
        } else {
            val event =
                if(bannerType == BannerType.BASIC)
                    // sourcePosition comes before position in this constructor, the reverse of
                    // openContent's parameter order.
                    BaseAnalyticsEvent.PropertiesEvent.HomePageBannerFeed(id, sourcePosition, position)
                else {
                    val screenSection =
                        if (bannerType == BannerType.VOD) ScreenSection.FILMS else ScreenSection.SERIALS
                    BaseAnalyticsEvent.PropertiesEvent.BannerVodPressed(screenSection, id)
                }
            statisticSender.send(event)
        }
    }


}
