/*
 * Handles a click on an EPG grid item by optionally reporting a statistics event and then opening
 * the more-info screen for that program. The statistic is sent before navigation, and only when
 * the click parameter carries a source.
 */
package com.zenrorio.feature.grid.clicks

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgressTvProgramObjectImpl
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv
import com.zenrorio.tools.helpers.constant.VodType
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tv.model.EpgEvent

class EpgItemClickedImpl(
    private val statisticSender: StatisticSender,
) : EpgItemClicked {

    /**
     * A null source skips statistics entirely, even when a grid name is present. The more-info
     * screen is opened either way.
     */
    override fun invoke(activity: Activity, param: EpgItemClicked.Param) {
        // send statistic
        param.source?.let {
            sendStatistic(param.epgEvent, it, param.gridName)
        }

        val moreInfoIntent = Intent(activity, ActivityMoreInfo::class.java)

        // The extras tag the content as an EPG event and carry the clicked event, wrapped as a
        // player event inside a TV program progress object.
        moreInfoIntent.putExtras(
            Bundle().toMoreInfoBundle(
                VodType.EPG_EVENT,
                MoreInfoProgressTvProgramObjectImpl(
                    PlayerEpgEvent(param.epgEvent),
                ),
            ),
        )

        activity.startActivity(moreInfoIntent)
    }

    private fun sendStatistic(epgEvent: EpgEvent, source: Int, gridName: String?) {
        // Reports the program's show id under the banner-programs event. The channel content id is
        // always sent as null from here.
        statisticSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.BannerPrograms(
                programShowId = epgEvent.showId,
                channelContentId = null,
                name = gridName,
                source_ = source,
            ),
        )
    }
}
