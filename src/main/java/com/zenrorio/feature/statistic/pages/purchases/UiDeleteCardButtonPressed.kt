/*
 * Reports a press on the delete card button with no caller data.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesButtonPlace

class UiDeleteCardButtonPressed : StatisticGroupPurchases("UiDeleteCardButtonPressed") {

    /**
     * The source is always the card management dialog of the profile account.
     */
    override val params: Map<String, Any?> = hashMapOf(
        "source" to PurchasesButtonPlace.PROFILE_ACCOUNT_CARD_MANAGE_DIALOG
    )
}
