/*
 * Maps each kind of purchasable item to the content type it is sold as.
 */
package app.buy

import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.moreinfo.model.BuyItem

fun BuyItem.toContentType(): ContentType {
    // Season and serial purchases both map to SERIAL, and with no else branch every BuyItem
    // subtype must be listed here.
    return when (this) {
        is BuyItem.ChannelBuyItem -> ContentType.CHANNEL
        is BuyItem.VodBuy.SeasonBuyItem,
        is BuyItem.VodBuy.SerialBuyItem -> ContentType.SERIAL
        is BuyItem.VodBuy.FilmBuyItem -> ContentType.FILM
    }
}
