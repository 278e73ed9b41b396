/*
 * Opens a live channel in the player from generic launch parameters. When a source is given, it
 * first sends a statistics event. open casts the parameters to the channel kind and hands them to
 * openChannel. openChannel wraps any category type in a CategoryItem and passes the activity's
 * topmost fragment to PlayerLauncher.
 */
package app.navigation

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import app.analytics3.StatisticsTracker
import app.epg.model.Channel2 as TvChannel
import app.player.launch.PlayerLauncher
import com.zenrorio.feature.tvguide.model.CategoryItem
import statistics.StatisticSender

class ChannelNavigationImpl(
    private val statisticSender: StatisticSender,
    private val ipTvPlayerStatisticsManager: StatisticsTracker
) : ChannelNavigation {

    private fun sendChannelStatistics(ch: TvChannel?, source: Int, gridName: String?) {
        statisticSender.send(ipTvPlayerStatisticsManager.buildEvent(null, ch?.id, gridName, source))
    }

    override fun open(activity: Activity, params: ItemMapper.LaunchParams) {
        // Any other LaunchParams type throws ClassCastException here.
        val channelParam = (params as ChannelNavigation.Param)
        openChannel(activity, channelParam)
    }

    fun openChannel(activity: Activity, param: ChannelNavigation.Param) {

        // statistics
        param.source?.let { sendChannelStatistics(param.channel, it, param.gridName) }

        val channel = param.channel
        val categoryItem = param.categoryType?.let { CategoryItem(null, it) }
        // This is null when the activity is not an AppCompatActivity or holds no fragments.
        val fragment = (activity as? AppCompatActivity)?.supportFragmentManager?.fragments?.lastOrNull()

        PlayerLauncher(activity).playLiveChannel(
            channel = channel,
            category = categoryItem,
            fragment = fragment,
        )
    }
}
