/*
 * Turns the FilmBuySelectStatisticType events of the guided purchase steps into purchase screen
 * statistics and hands them to StatisticSender. The class extends PageViewModel and gets its
 * sender through the constructor, and GuidedStepBasePayStepsFragment obtains it from Koin. Opening
 * the offer groups screen reports UiContentTypePurchaseScreenShown, with source, metadataId,
 * channelId and channelContentId copied over.
 */
package com.zenrorio.feature.pay.guided

import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.buy.FilmBuySelectStatisticType
import com.zenrorio.feature.statistic.pages.purchases.UiContentTypePurchaseScreenShown
import com.zenrorio.feature.statistic.pages.purchases.UiSelectContentTypePurchaseButtonPressed
import com.zenrorio.ui.PageViewModel

class GuidedStepBaseFragmentViewModel(
    private val statisticSender: StatisticSender,
) :
    PageViewModel() {

    /**
     * Each call sends at most one statistic. Types that match no branch, Back among them, fall
     * through to else, and this view model reports nothing for them.
     */
    fun sendStatistic(statType: FilmBuySelectStatisticType) {
        // SelectOffer and SelectSubscription both report UiSelectContentTypePurchaseButtonPressed:
        // an offer fills offerId and its quality as the content type, a subscription fills its
        // name. channelContentId goes along with the screen. Other event types send nothing.
        when (statType) {
            is FilmBuySelectStatisticType.SelectOffer -> statisticSender.sendStatistic(
                UiSelectContentTypePurchaseButtonPressed(
                    offerId = statType.offerId,
                    monetizationModel = statType.monetizationModel,
                    contentType = statType.quality))

            is FilmBuySelectStatisticType.OfferGroupsScreenOpened -> statisticSender.sendStatistic(
                UiContentTypePurchaseScreenShown(
                    source = statType.source,
                    metadataId = statType.metadataId,
                    channelId = statType.channelId,
                    channelContentId = statType.channelContentId))

            is FilmBuySelectStatisticType.SelectSubscription -> statisticSender.sendStatistic(
                UiSelectContentTypePurchaseButtonPressed(
                    subscriptionName = statType.subscriptionName,
                    monetizationModel = statType.monetizationModel
                ))
            else -> Unit
        }
    }

}
