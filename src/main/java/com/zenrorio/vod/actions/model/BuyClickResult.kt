/*
 * Sealed base pairing a purchase button's buy type with its offer groups.
 */
package com.zenrorio.vod.actions.model

import com.zenrorio.pay.offer.model.OfferGroup

sealed class BuyClickResult constructor(
    val buyType: VodActionsResult.ButtonAction.Buy.BuyType,
    val offerGroup: List<OfferGroup>,
)
