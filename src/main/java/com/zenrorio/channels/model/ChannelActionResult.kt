/*
 * Models a channel action's outcome as exactly one of three cases: buying, with a minimum price
 * and optional balance and offers; watching, with an optional favorite state; or an error code
 * with optional text.
 */
package com.zenrorio.channels.model

import com.zenrorio.pay.offer.model.OfferGroup

sealed class ChannelActionResult {

    data class Buy(
        val minPrice: String,
        val balance: String? = null,
        val balanceMessage: String? = null,
        val offerGroups: List<OfferGroup>? = null,
    ) : ChannelActionResult()


    data class Watch(
        val isFavorite: Boolean? = null,
    ) : ChannelActionResult()


    data class Error(
        val code: Int,
        val title: String? = null,
        val details: String? = null,
    ) : ChannelActionResult()

}
