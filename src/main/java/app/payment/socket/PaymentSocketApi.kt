/*
 * Orders come first from one of the create methods, and sendWsMessage then sends the result. Each
 * send takes the ESB address and DRM token. subscribe hands back a Disposable that ends the
 * subscription.
 */
package app.payment.socket

import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.tvod.model.SendOrder
import events.StompEvent

/**
 * The payment socket: builds orders for an offer, sends them over the ESB STOMP socket, and hands
 * the socket's events to subscribers.
 */
interface PaymentSocketApi {
    /**
     * Unlike OrderFactory.createSendOrder, this takes no brand.
     */
    fun createSendOrder(offerItem: OfferItem, useCount: Boolean, trialId: String?, saleId: String?): SendOrder

    fun createOrder(offerItem: OfferItem, subscriptionId: String?, offerId: String?): SendOrder

    fun createOrderWithProvider(offerItem: OfferItem, subscriptionId: String?, offerId: String?, trialId: String?): SendOrder

    fun createOrderForVendor(offerItem: OfferItem, offerId: String?, trialId: String?): SendOrder

    /**
     * The ESB address and DRM token are given on every send, along with the film's name and
     * whether it is subscription content.
     */
    fun sendWsMessage(sendOrder: SendOrder, filmName: String, esbUrl: String, drmToken: String, isSubscriptionContent: Boolean)

    fun disconnect()

    /**
     * The caller disposes the returned Disposable, for example with DisposableHelper.release, to
     * stop receiving events.
     */
    fun subscribe(action: (StompEvent) -> Unit): io.reactivex.disposables.Disposable

    fun createLkOrder(offerItem: OfferItem, email: String?, phone: String?): SendOrder

    fun createBindingOrder(offerItem: OfferItem, bindingId: String?, email: String?, phone: String?): SendOrder

    /**
     * This createOrder overload is told apart by its Boolean second argument, which shares its
     * name with SendOrder's createBinding field.
     */
    fun createOrder(offerItem: OfferItem, createBinding: Boolean, email: String?, phone: String?): SendOrder
}
