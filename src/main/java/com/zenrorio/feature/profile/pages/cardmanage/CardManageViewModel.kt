/*
 * Reports that the card management screen was shown: CardManageFragment calls
 * sendCardManageScreenOpen on each resume, which logs and sends a new UiCardDialogScreenShown
 * event through StatisticSender.
 */
package com.zenrorio.feature.profile.pages.cardmanage

import androidx.lifecycle.ViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.purchases.UiCardDialogScreenShown
import com.zenrorio.util.Logger

class CardManageViewModel(private val statisticSender: StatisticSender, private val logger: Logger) :
    ViewModel() {

    companion object {
        val TAG = "CardManageViewModel"
    }

    fun sendCardManageScreenOpen() {
        logger.d(TAG, "sendCardManageScreenOpen() called")
        statisticSender.sendStatistic(UiCardDialogScreenShown())
    }
}
