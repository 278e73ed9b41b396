/*
 * Turns offer screen events into analytics events and passes them to the StatisticSender. Offer
 * and subscription selections both become a purchase-button-pressed event, and opening the offer
 * groups screen becomes a screen-shown event.
 */
package app.payment2

import app.analytics2.ContentTypePurchaseScreenShownEvent
import app.analytics2.SelectContentTypePurchaseButtonPressedEvent
import app.offers.screen.OfferScreenEvent
import app.ui.widgets.StatisticsViewModel
import statistics.StatisticSender

class PaymentStatisticTracker(
    private val statisticSender: StatisticSender,
): StatisticsViewModel() {

    fun trackStatistic(statType: OfferScreenEvent) {
        // Any other event kind falls to the else branch and sends nothing.
        when (statType) {
            is OfferScreenEvent.SelectOffer    -> {
                // The offer's quality is reported as the contentType.
                statisticSender.send(
                    SelectContentTypePurchaseButtonPressedEvent(
                        offerId = statType.offerId,
                        monetizationModel = statType.monetizationModel,
                        contentType = statType.quality
                    )
                )
            }
            is OfferScreenEvent.SelectSubscription -> {
                // Subscription selections carry no offer id or content type, only the subscription
                // name and monetization model.
                statisticSender.send(
                    SelectContentTypePurchaseButtonPressedEvent(
                        subscriptionName = statType.subscriptionName,
                        monetizationModel = statType.monetizationModel
                    )
                )
            }

            is OfferScreenEvent.OfferGroupsScreenOpened -> {
                // Arguments are passed by position, so their order must match the event
                // constructor's parameter order.
                statisticSender.send(
                    ContentTypePurchaseScreenShownEvent(
                        statType.source,
                        statType.metadataId,
                        statType.channelId,
                        statType.channelContentId
                    )
                )
            }

            else                            -> Unit
        }
    }
}
