/*
 * Reports a press on the new card option at the place the caller gives.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesButtonPlace

class UiNewCardPressed(
    source: PurchasesButtonPlace
) : StatisticGroupPurchases("UiNewCardPressed") {

    /**
     * The caller-supplied source is the only param.
     */
    override val params: Map<String, Any?> = hashMapOf(
        "source" to source
    )
}
