/*
 * Sends a screen-shown event carrying the card's position through the injected StatisticSender.
 */
package payment.ui

import androidx.lifecycle.ViewModel
import app.analytics2.CardDialogScreenShownEvent
import statistics.StatisticSender

class StatisticViewModel(private val statisticSender: StatisticSender) : ViewModel() {

    fun sendStatisticEvent(position: Int) {
        statisticSender.send(CardDialogScreenShownEvent(position))
    }

    companion object
}
