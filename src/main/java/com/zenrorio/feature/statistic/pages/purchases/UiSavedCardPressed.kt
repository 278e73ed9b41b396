/*
 * Reports the choice of a saved card at the place the caller gives.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesButtonPlace

class UiSavedCardPressed(
    source: PurchasesButtonPlace
) : StatisticGroupPurchases("UiSavedCardPressed") {

    /**
     * The map holds only the caller-supplied source.
     */
    override val params: Map<String, Any?> = hashMapOf(
        "source" to source
    )
}
