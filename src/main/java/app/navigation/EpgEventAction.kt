/*
 * Opens the more info screen for a scheduled TV program. `open` casts params to `EpgLaunchParams`.
 * `showEpgDetails` first sends a banner programs analytics event if the params carry a source. It
 * then wraps the scheduled item in a `PlayerEpgEvent` and starts `ActivityMoreInfo` with VOD
 * arguments of type EPG_EVENT.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.analytics3.AnalyticsEvent
import app.epg.model.ScheduledItem
import app.playback.putVodArguments
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgressTvProgramObjectImpl
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.tools.helpers.constant.VodType
import statistics.StatisticSender

class EpgEventAction(
    private val statisticSender: StatisticSender,
) : EpgLaunchContract {


    override fun open(activity: Activity, params: ItemMapper.LaunchParams) {
        showEpgDetails(activity, params as EpgLaunchContract.EpgLaunchParams)
    }

    fun showEpgDetails(
        activity: Activity,
        params: EpgLaunchContract.EpgLaunchParams,
    ) {
        // Without a source no statistic is sent, but the screen still opens.
        params.source?.let { section ->
            sendStatistic(params.epgEvent, section, params.gridName)
        }
        Intent(activity, ActivityMoreInfo::class.java).apply {
            putExtras(
                Bundle().putVodArguments(
                    VodType.EPG_EVENT,
                    MoreInfoProgressTvProgramObjectImpl(PlayerEpgEvent(params.epgEvent)),
                ),
            )
        }.also {
            activity.startActivity(it)
        }
    }

    private fun sendStatistic(
        scheduledItem: ScheduledItem,
        source: Int,
        gridName: String?,
    ) {
        // The event names the program by its show id and uses the grid name as the source name;
        // the grid name may be null.
        val eventClickForCards = AnalyticsEvent.NamedEvent.BannerPrograms(
            programShowId = scheduledItem.showId,
            sourceName = gridName,
            source = source,
        )
        statisticSender.send(eventClickForCards)
    }
}
