/*
 * Implements the purchase flow by handing socket work to one WebSocketUtilImpl, built at
 * construction, and result delivery to the injected MessageListener. The same listener instance
 * goes to both, so subscribeToMessage reads from the listener the socket utility was given. Order
 * building is left to the OfferItem extensions, and each order is stamped with the vendor id from
 * platformVendorProvider.
 */
package com.zenrorio.feature.vod.tvod

import com.zenrorio.adaptation.PlatformVendorProvider
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.tvod.Logger
import com.zenrorio.tvod.mapping.MessageMapper
import com.zenrorio.tvod.mapping.WsStompBridgeMapper
import com.zenrorio.tvod.model.SendOrder
import com.zenrorio.tvod.model.WebSocketConfig
import com.zenrorio.tvod.model.WsMessage
import com.zenrorio.tvod.rest.IOkHttpProvider
import com.zenrorio.tvod.rest.WebSocketUtilImpl
import com.zenrorio.tvod.stomp.MessageListener
import com.zenrorio.tvod.stomp.StompConfig
import io.reactivex.disposables.Disposable
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent

class TvodInteractorImpl(
    private val drmInteractor: DrmInteractor,
    private val messageListener: MessageListener,
    private val platformVendorProvider: PlatformVendorProvider,
    okHttpProvider: IOkHttpProvider,
    messageMapper: MessageMapper,
    wsStompMapper: WsStompBridgeMapper,
    json: Json,
    logger: Logger? = null,
) : TvodInteractor, KoinComponent {

    companion object {
        /**
         * Sent as platformId in every order built by the extension functions.
         */
        val TVOD_PLATFORM_ID = "ANDROID-TV"
    }

    private val webSocketUtilImpl =
        WebSocketUtilImpl(
            wsStompMapper,
            okHttpProvider,
            messageMapper,
            messageListener,
            json,
            logger
        )

    override fun createStompConfig(sendOrder: SendOrder): StompConfig {
        return object : StompConfig {
            /**
             * Property initialisers run once, when the object is created, so the domain code is
             * read at that moment and a later change is not seen by this config.
             */
            override val dreId: String = drmInteractor.getDomainCode()
            /**
             * The topics and subscription id are fixed, so only the domain code and the order
             * differ between configs.
             */
            override val sendTopic = "/app/tricolor-websocket/"
            override val sendOrder = sendOrder
            override val listenTopicId: String = "sub-0"
            override val listenTopicDestination: String = "/topic/payments/"
        }
    }

    override fun subscribeToMessage(action: (WsMessage) -> Unit): Disposable {
        return messageListener.subscribeToWebSocket(action)
    }

    override fun sendWsMessage(
        stompConfig: StompConfig,
        filmName: String,
        socketConfig: WebSocketConfig
    ) {
        // The argument order changes here, with socketConfig before filmName.
        webSocketUtilImpl.sendMessage(
            stompConfig,
            socketConfig,
            filmName
        )
    }

    override fun disconnect() {
        // Closes through the socket utility only, so subscriptions made with subscribeToMessage
        // are not disposed here.
        webSocketUtilImpl.disconnect()
    }

    override fun prepareOfferItemDirectPayment(
        offerItem: OfferItem,
        cardBindingId: String?,
        emailAddress: String?,
        mobilePhone: String?,
    ): SendOrder {
        // Pays with an existing card, and the binding id is passed on as given, even when null.
        return offerItem.toDirectBindingSendOrder(
            cardBindingId,
            emailAddress,
            mobilePhone,
            platformVendorProvider.vendor.vendorId,
        )
    }

    override fun prepareOfferItemLkPayment(
        offerItem: OfferItem,
        emailAddress: String?,
        mobilePhone: String?,
    ): SendOrder {
        return offerItem.toLkSendOrder(
            emailAddress,
            mobilePhone,
            platformVendorProvider.vendor.vendorId,
        )
    }

    override fun prepareOfferItemNewBindingPayment(
        offerItem: OfferItem,
        createBinding: Boolean,
        emailAddress: String?,
        mobilePhone: String?,
    ): SendOrder {
        return offerItem.toBindingSendOrder(
            createBinding,
            emailAddress,
            mobilePhone,
            platformVendorProvider.vendor.vendorId,
        )
    }

}
