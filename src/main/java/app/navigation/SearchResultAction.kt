/*
 * Opens a search result on the more info screen and records a search open statistic. `open` casts
 * params to `SingleItemToSerialContentMapper`. `openSearchResult` maps the result's broadcast kind
 * to a VOD type and starts `ActivityMoreInfo` only when that mapping succeeds. The statistic is
 * sent in every case, after any screen start.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.playback.putVodArguments
import app.search3.SearchItem
import app.searchstats.SearchStatistics
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.pages.tv.IMoreInfoProgramSearchObjectImpl
import com.zenrorio.tools.helpers.constant.VodType
import statistics.StatisticSender

class SearchResultAction(
    private val statisticSender: StatisticSender,
) : ItemMapper {

    override fun open(activity: Activity, params: ItemMapper.LaunchParams) {
        openSearchResult(activity, params as SingleItemToSerialContentMapper)
    }

    fun openSearchResult(
        activity: Activity,
        param: SingleItemToSerialContentMapper,
    ) {

        // Only catchup and program results map to a type. Any other kind leaves `type` null, and
        // no screen opens.
        val type = toVodType(param.item)
        type?.let {
            Intent(activity, ActivityMoreInfo::class.java).apply {
                putExtras(
                    Bundle().putVodArguments(
                        it,
                        IMoreInfoProgramSearchObjectImpl(
                            param.item.link,
                            param.item.name,
                            param.item.posterUrl
                        )
                    )
                )
            }.also {
                activity.startActivity(it)
            }
        }
        // Runs even when no screen was opened.
        sendSearchStatistic(param.item)
    }



    /**
     * A null broadcast, or a kind not listed here, maps to null.
     */
    private fun toVodType(broadcast: SearchItem.SearchBroadcast?): VodType? {
        return when (broadcast) {
            is SearchItem.SearchBroadcast.SearchCatchup -> VodType.VOD_SEARCH_ITEM_CATCHUP
            is SearchItem.SearchBroadcast.SearchProgram -> VodType.VOD_SEARCH_ITEM_PROGRAM
            else -> null
        }
    }

    private fun sendSearchStatistic(broadcast: SearchItem.SearchBroadcast) {
        // The event carries the show id and the channel content id.
        statisticSender.send(SearchStatistics.Events.SearchOpenEvent(broadcast.showId, broadcast.channelContentId))
    }
}
