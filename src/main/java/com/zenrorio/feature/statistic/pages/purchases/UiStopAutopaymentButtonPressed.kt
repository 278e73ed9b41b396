/*
 * Reports a press on the stop autopayment button in the card management dialog.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesButtonPlace

class UiStopAutopaymentButtonPressed : StatisticGroupPurchases("UiStopAutopaymentButtonPressed") {
    /**
     * The source is fixed to PROFILE_ACCOUNT_CARD_MANAGE_DIALOG, the same place used by the delete
     * card event.
     */
    override val params: Map<String, Any?> = hashMapOf(
        "source" to PurchasesButtonPlace.PROFILE_ACCOUNT_CARD_MANAGE_DIALOG
    )
}
