package app.payment.socket

import com.zenrorio.feature.vod.tvod.toOrderItem
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.tvod.model.SendOrder

/**
 * Builds the orders that PaymentSocketClient sends over the ESB socket: one order item for the
 * offer, mapped as the TVOD orders map it (the given offer id, else the item's own), for the
 * Android TV platform, with the device brand as platform attribute where the caller passes one. An
 * order carries no field for trial, sale or subscription ids, so these do not reach it.
 */
internal object OrderFactory {

    fun createSendOrder(offerItem: OfferItem, useCount: Boolean, trialId: String?, saleId: String?, brand: String?): SendOrder =
        order(offerItem, null, brand)

    fun createOrder(offerItem: OfferItem, subscriptionId: String?, offerId: String?): SendOrder =
        order(offerItem, offerId, null)

    fun createOrderWithProvider(
        offerItem: OfferItem,
        subscriptionId: String?,
        offerId: String?,
        trialId: String?,
        brand: String?
    ): SendOrder = order(offerItem, offerId, brand)

    fun createOrderForVendor(offerItem: OfferItem, offerId: String?, trialId: String?, brand: String?): SendOrder =
        order(offerItem, offerId, brand)

    private fun order(offerItem: OfferItem, offerId: String?, brand: String?): SendOrder {
        val item = toOrderItem(offerItem)
        return SendOrder.AppSendOrder(
            bankSite = "",
            createBinding = false,
            directPayment = false,
            offerItems = arrayListOf(if (offerId == null) item else item.copy(offerId = offerId)),
            platformId = PaymentSocketClient.platform,
            platformAttribute = brand
        )
    }
}
