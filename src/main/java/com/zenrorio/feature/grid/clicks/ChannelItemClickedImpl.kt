/*
 * Handles a channel tile click. It first sends an optional statistics event. It then resolves the
 * channel ids to a ChannelItem through ChannelsProvider and starts live playback through
 * PlayerPrepareUtil after its auth check. The statistics step and the playback step each do their
 * own lookup, so the provider is queried twice when a source is set.
 */
package com.zenrorio.feature.grid.clicks

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.tv.IpTvPlayerStatisticsManager
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.ChannelIds

class ChannelItemClickedImpl(
    private val channelsProvider: ChannelsProvider,
    private val statisticSender: StatisticSender,
    private val ipTvPlayerStatisticsManager: IpTvPlayerStatisticsManager
) : ChannelItemClicked {

    private fun sendStatistic(channel: ChannelItem?, source: Int, gridName: String?) {
        statisticSender.sendStatistic(
            ipTvPlayerStatisticsManager.getUiBannerChannelPressedEvent(
                showId = null,
                channelContentId = channel?.contentId,
                name = gridName,
                sourceType = source
            )
        )
    }

    private fun ChannelIds.toChannelItem(): ChannelItem? {
        return channelsProvider.getChannelByMdsId(id) as? ChannelItem
    }

    override fun invoke(activity: Activity, param: ChannelItemClicked.Param) {
        // The event is sent only when a source is set; a channel that cannot be resolved still
        // sends one, with a null content id.
        param.source?.let { sendStatistic(param.channel.toChannelItem(), it, param.gridName) }
        // Nothing plays if the lookup returns null or an object that is not a ChannelItem.
        param.channel.toChannelItem()?.let {
            // first() throws on a channel with no categories; owner is the first fragment of an
            // AppCompatActivity, otherwise null.
            PlayerPrepareUtil(activity).checkAuthAndStartPlayLive(
                channel = it,
                categoryId = it.categories.first(),
                categoryType = param.categoryType,
                owner = (activity as? AppCompatActivity)?.supportFragmentManager?.fragments?.firstOrNull()
            )
        }
    }
}
