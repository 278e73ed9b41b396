/*
 * Declares the purchase flow over STOMP. A prepare method builds a SendOrder, createStompConfig
 * wraps it and sendWsMessage sends it. subscribeToMessage receives results, and disconnect closes
 * the socket.
 */
package com.zenrorio.feature.vod.tvod

import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.tvod.model.SendOrder
import com.zenrorio.tvod.model.WebSocketConfig
import com.zenrorio.tvod.model.WsMessage
import com.zenrorio.tvod.stomp.StompConfig
import io.reactivex.disposables.Disposable

interface TvodInteractor {
    fun createStompConfig(sendOrder: SendOrder): StompConfig
    fun subscribeToMessage(action: (WsMessage) -> Unit): Disposable
    fun sendWsMessage(
        stompConfig: StompConfig,
        filmName: String,
        socketConfig: WebSocketConfig
    )

    fun disconnect()
    /**
     * Each prepare method returns an order for one offer, and the three differ in how a card
     * binding is chosen or created.
     */
    fun prepareOfferItemDirectPayment(
        offerItem: OfferItem,
        cardBindingId: String?,
        emailAddress: String?,
        mobilePhone: String?
    ): SendOrder

    fun prepareOfferItemLkPayment(offerItem: OfferItem, emailAddress: String?, mobilePhone: String?): SendOrder

    fun prepareOfferItemNewBindingPayment(offerItem: OfferItem, createBinding:Boolean, emailAddress: String?, mobilePhone: String?): SendOrder
}
