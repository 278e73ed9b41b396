/*
 * Reports a press on the personal account option of the payment method choice screen.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesButtonPlace

class UiPersonalAccountPressed : StatisticGroupPurchases("UiPersonalAccountPressed") {

    /**
     * The source is fixed, so the constructor takes no arguments.
     */
    override val params: Map<String, Any?> = hashMapOf(
        "source" to PurchasesButtonPlace.PAYMENT_METHOD_CHOICE_SCREEN
    )
}
