/*
 * Reports a press on the go button, recording only where it was pressed.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesButtonPlace

class UiGoButtonPressed(
    source: PurchasesButtonPlace
) : StatisticGroupPurchases("UiGoButtonPressed") {

    /**
     * The caller chooses source, so the same event covers several places.
     */
    override val params: Map<String, Any?> = hashMapOf(
        "source" to source
    )
}
