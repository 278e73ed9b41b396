/*
 * Sends a StatisticGroupVod.RcuBack statistic through StatisticSender only for the Back event of
 * FilmBuySelectStatisticType, carrying its metadataId as the title id; every other event type is
 * dropped.
 */
package com.zenrorio.feature.pay.guided

import androidx.lifecycle.ViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.buy.FilmBuySelectStatisticType
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod

class ActivityBuySteppedViewModel(private val statisticSender: StatisticSender) : ViewModel() {

    fun sendStatistic(statEvent: FilmBuySelectStatisticType) {
        when (statEvent) {
            is FilmBuySelectStatisticType.Back -> sendRcuBackEvent(statEvent.metadataId)
            else -> Unit
        }
    }

    /**
     * titleId may be null and is passed on unchanged.
     */
    private fun sendRcuBackEvent(titleId: String?) {
        statisticSender.sendStatistic(StatisticGroupVod.RcuBack(titleId))
    }

}
