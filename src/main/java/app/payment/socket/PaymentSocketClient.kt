/*
 * Builds payment orders for an offer, sends them over a STOMP WebSocket connection and relays the
 * connection's events to callers. The order builders stamp each order with the device brand or
 * vendor id, read fresh from the vendor detector on every call. sendWsMessage wraps the order in a
 * subscription descriptor and an ESB config and hands both to a StompConnectionManager. That
 * manager shares the injected StompListener, which this class watches from construction for
 * subscription confirmations and also exposes through subscribe. disconnect closes the connection.
 */
package app.payment.socket

import app.auth.session.SessionService
import app.device.vendor.DeviceVendorDetector
import app.drm.token.DrmTokenCallback
import app.stomp.MessageMapper
import app.stomp.StompFrameHandler
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.SendOrder
import websocket.ClientProvider
import websocket.StompConnectionManager
import websocket.model.EsbConfig
import events.StompEvent
import websocket.stomp.StompListener
import websocket.stomp.StompSubscription
import com.zenrorio.feature.vod.tvod.toBindingSendOrder
import com.zenrorio.feature.vod.tvod.toDirectBindingSendOrder
import com.zenrorio.feature.vod.tvod.toLkSendOrder

class PaymentSocketClient(
    private val drmInteractor: SessionService,
    private val messageListener: StompListener,
    private val platformVendorProvider: DeviceVendorDetector,
    private val externalInteractionsMediator: DrmTokenCallback,
    okHttpProvider: ClientProvider,
    messageMapper: MessageMapper,
    wsStompMapper: StompFrameHandler,
    json: kotlinx.serialization.json.Json
) : PaymentSocketApi, org.koin.core.component.KoinComponent {

    /**
     * A new descriptor is built on each send, so deviceName is read from the session service at
     * send time. The subscription id, destination and topic are fixed, so every send uses the same
     * ones.
     */
    private fun createSubscription(order: SendOrder): StompSubscription = object : StompSubscription {
        override val deviceName: String = drmInteractor.deviceName
        override val appDestination: String = "/app/$WS_SERVICE_NAME/"
        override val order: SendOrder = order
        override val subscriptionId: String = "sub-0"
        override val topic: String = "/topic/payments/"
    }

    /**
     * Declared before the init block, so it is constructed first; it is given the same
     * messageListener that init and subscribe use.
     */
    private val socketClient = StompConnectionManager(
        wsStompMapper,
        okHttpProvider,
        messageMapper,
        messageListener,
        json
    )

    init {
        // Registered once per instance; disconnect does not remove this callback.
        messageListener.subscribe { message ->
            val payload = (message as? StompEvent.Message)?.payload
            // Only the first content item decides whether this is a subscription. An empty
            // contentItems list is not treated as a subscription.
            if (payload is Payload.GetConfirmation &&
                payload.contentItems.firstOrNull()?.isSubscription == true
            ) {
                // When the listener is a WsMessageProcessor, the same confirmation also makes it
                // close the socket with code 1000.
                externalInteractionsMediator.onSubscriptionChanged()
            }
        }
    }

    /**
     * Passes through to OrderFactory with the device brand as the last argument.
     * createOrderWithProvider and createOrderForVendor do the same, while createOrder with
     * subscription and offer ids passes no device value.
     */
    override fun createSendOrder(
        offerItem: OfferItem,
        useCount: Boolean,
        trialId: String?,
        saleId: String?
    ): SendOrder =
        OrderFactory.createSendOrder(
            offerItem,
            useCount,
            trialId,
            saleId,
            platformVendorProvider.getBrand()
        )

    override fun createOrder(
        offerItem: OfferItem,
        subscriptionId: String?,
        offerId: String?
    ): SendOrder =
        OrderFactory.createOrder(
            offerItem,
            subscriptionId,
            offerId
        )

    override fun createOrderWithProvider(
        offerItem: OfferItem,
        subscriptionId: String?,
        offerId: String?,
        trialId: String?
    ): SendOrder =
        OrderFactory.createOrderWithProvider(
            offerItem,
            subscriptionId,
            offerId,
            trialId,
            platformVendorProvider.getBrand()
        )

    override fun createOrderForVendor(
        offerItem: OfferItem,
        offerId: String?,
        trialId: String?
    ): SendOrder =
        OrderFactory.createOrderForVendor(
            offerItem,
            offerId,
            trialId,
            platformVendorProvider.getBrand()
        )

    // Card and account orders carry the vendor id as their platform attribute.
    override fun createLkOrder(offerItem: OfferItem, email: String?, phone: String?): SendOrder =
        offerItem.toLkSendOrder(email, phone, platformVendorProvider.getVendor().vendorId)

    override fun createBindingOrder(offerItem: OfferItem, bindingId: String?, email: String?, phone: String?): SendOrder =
        offerItem.toDirectBindingSendOrder(bindingId, email, phone, platformVendorProvider.getVendor().vendorId)

    /**
     * Overload of createOrder, told apart from the id-based one by its Boolean second parameter.
     */
    override fun createOrder(offerItem: OfferItem, createBinding: Boolean, email: String?, phone: String?): SendOrder =
        offerItem.toBindingSendOrder(createBinding, email, phone, platformVendorProvider.getVendor().vendorId)

    override fun sendWsMessage(
        sendOrder: SendOrder,
        filmName: String,
        esbUrl: String,
        drmToken: String,
        isSubscriptionContent: Boolean
    ) {
        // esbUrl and drmToken go into the config, not the order; filmName and
        // isSubscriptionContent pass straight to the connection manager.
        socketClient.sendMessage(
            createSubscription(sendOrder),
            EsbSubscriptionConfig(esbUrl, drmToken),
            filmName,
            isSubscriptionContent
        )
    }

    override fun disconnect() {
        socketClient.disconnect()
    }

    override fun subscribe(action: (StompEvent) -> Unit): io.reactivex.disposables.Disposable =
        messageListener.subscribe(action)

    /**
     * Combines the per-call URL and token with the fixed service name and platform constants.
     */
    private class EsbSubscriptionConfig(override val esbUrl: String, override val drmToken: String) : EsbConfig {
        override val wsServiceName: String = WS_SERVICE_NAME
        override val platform: String = PLATFORM_ANDROID_TV
    }

    companion object {
        private val TAG = PaymentSocketClient::class.java.simpleName

        private const val WS_SERVICE_NAME = "example-websocket"
        private const val PAY_SYSTEM_SMARTPAY = "SMARTPAY"
        private const val PROVIDER_SBER = "sber"
        private const val PLATFORM_ANDROID_TV = "ANDROID-TV"

        /**
         * Gives public read-only access to the private constants. For example, platform yields
         * "ANDROID-TV", the same value every EsbSubscriptionConfig carries.
         */
        val paySystem: String
            get() = PAY_SYSTEM_SMARTPAY

        val providerName: String
            get() = PROVIDER_SBER

        val platform: String
            get() = PLATFORM_ANDROID_TV
    }
}
