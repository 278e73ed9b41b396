/*
 * Nullable season action data; isSeasonBuyAndWatch is true only when actions contains both BUY and
 * AVOD, and false when actions is null.
 */
package com.zenrorio.vod.actions.model.actionsv2

import com.zenrorio.pay.offer.model.OfferGroup

interface SeasonAction {
    val id: String?
    val actions: List<TvodAction>?
    val offerGroups: List<OfferGroup>?
    val expireMessage: String?
    val minPrice: Double?

    val isSeasonBuyAndWatch
        get() = actions?.containsAll(listOf(TvodAction.BUY, TvodAction.AVOD)) == true
}
