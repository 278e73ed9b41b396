/*
 * Reports the choice of a purchase option on the offer group choice screen. monetizationModel is
 * the only required argument.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesButtonPlace

/**
 * offerId, subscriptionName and contentType default to null but still appear in params as null
 * entries.
 */
class UiSelectContentTypePurchaseButtonPressed(
    offerId: String? = null,
    subscriptionName: String? = null,
    monetizationModel: String,
    contentType: String? = null,
) : StatisticGroupPurchases("UiSelectContentTypePurchaseButtonPressed") {

    /**
     * The source is always OFFER_GROUP_CHOICE_SCREEN, whatever the arguments.
     */
    override val params: Map<String, Any?> = hashMapOf(
        "offerId" to offerId,
        "source" to PurchasesButtonPlace.OFFER_GROUP_CHOICE_SCREEN,
        "subscriptionName" to subscriptionName,
        "monetizationModel" to monetizationModel,
        "contentType" to contentType
    )
}
