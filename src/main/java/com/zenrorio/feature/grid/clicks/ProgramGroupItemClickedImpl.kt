/*
 * Handles a click on an EPG search card. Catch-up and program cards open the more-info screen with
 * a bundle built from the card's link, name and poster. Other cards open nothing. Every card then
 * sends a search statistics event with its channel content id and show id.
 */
package com.zenrorio.feature.grid.clicks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.pages.tv.IMoreInfoProgramSearchObjectImpl
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.search.StatisticGroupSearch
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.tools.helpers.constant.VodType
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle

class ProgramGroupItemClickedImpl(private val statisticSender: StatisticSender) : ProgramGroupItemClicked {

    /**
     * Maps the card subtype to a more-info VOD type; null means the card has no more-info screen,
     * and invoke then skips navigation.
     */
    private fun searchToVodType(searchItem: SearchCardObject.SearchEpg): VodType? {
        return when (searchItem) {
            is SearchCardObject.SearchEpg.SearchCatchup -> VodType.VOD_SEARCH_ITEM_CATCHUP
            is SearchCardObject.SearchEpg.SearchProgram -> VodType.VOD_SEARCH_ITEM_PROGRAM
            //No more info section for other items
            else -> null
        }
    }

    private fun sendStatistic(searchItem: SearchCardObject.SearchEpg) {
        statisticSender.sendStatistic(
            StatisticGroupSearch.SearchEvents.SearchUiProgramPressed(
                searchItem.channelContentId,
                searchItem.showId
            )
        )
    }

    override fun invoke(activity: Activity, param: ProgramGroupItemClicked.Param) {
        searchToVodType(param.searchEpg)?.let { vodType ->
            activity.startActivity(Intent(activity, ActivityMoreInfo::class.java).apply {
                // The more-info object built here carries only the card's link, name and poster
                // URL, alongside the chosen VOD type.
                this.putExtras(
                    Bundle().toMoreInfoBundle(
                        vodType,
                        IMoreInfoProgramSearchObjectImpl(
                            param.searchEpg.link,
                            param.searchEpg.name,
                            param.searchEpg.posterUrl
                        )
                    )
                )
            })
        }

        // This runs after startActivity and is sent whether or not a screen was opened.
        sendStatistic(param.searchEpg)
    }
}
