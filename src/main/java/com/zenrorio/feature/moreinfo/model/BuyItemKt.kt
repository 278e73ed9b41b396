/*
 * Maps each kind of purchasable item to the matching payment content type.
 */
package com.zenrorio.feature.moreinfo.model

import com.zenrorio.feature.pay.model.ContentType

/**
 * No else branch is needed because these four cases cover every subtype, so a new subtype must be
 * added here.
 */
fun BuyItem.toContentType() =
    when (this) {
        is BuyItem.ChannelBuyItem -> ContentType.CHANNEL
        is BuyItem.VodBuy.SeasonBuyItem -> ContentType.SERIAL
        is BuyItem.VodBuy.SerialBuyItem -> ContentType.SERIAL
        is BuyItem.VodBuy.FilmBuyItem -> ContentType.FILM
    }
