/*
 * Defines the shared base for purchase analytics events, plus nested card, autopayment and error
 * events. Each concrete event passes its event name up to the base and overrides attributes with a
 * map built once at construction. The base exposes that map as params through a getter and fixes
 * the group to purchases. Callers only construct an event and hand it on as an AnalyticsEvent.
 */
package app.analytics2

import app.player.RxUtils
import statistics.AnalyticsEvent

/**
 * Every event type lives in this package; all of them share the "purchases" group. The
 * attributes are the params that are sent.
 */
abstract class PurchaseEvent(
    override val eventName: String,
    open val attributes: Map<String, Any?>? = null,
) : AnalyticsEvent {
    /**
     * This is read on every access, so after construction it sees the subclass's overriding
     * attributes map. A null map becomes an empty map, never null.
     */
    override val params: Map<String, Any?>
        get() = attributes.orEmpty()

    /**
     * The group is shared by every subclass; none of the events shown here override it.
     */
    override val group: String = "purchases"

    /**
     * Every argument is optional, so the map always holds all eight keys, with null values for
     * anything the caller left out.
     */
    class CardPurchaseErrorEvent(
        titleId: String? = null,
        contentId: String? = null,
        channelId: String? = null,
        channelContentId: String? = null,
        offerId: String? = null,
        subscriptionName: String? = null,
        errorCode: String? = null,
        errorText: String? = null
    ) : PurchaseEvent(
        eventName = "CardPurchaseError"
    ) {

        override val attributes: Map<String, Any?> = mapOf(
            "subscriptionName" to subscriptionName,
            "offerId" to offerId,
            "titleId" to titleId,
            "channelId" to channelId,
            "contentId" to contentId,
            "channelContentId" to channelContentId,
            "errorCode" to errorCode,
            "errorText" to errorText
        )
    }

    class CardDeletedEvent(
        cardPosition: Int,
        autoPayment: Boolean
    ) : PurchaseEvent(
        eventName = "CardDeleted"
    ) {

        /**
         * autoPayment is stored as whatever RxUtils.booleanToInt returns for it, not as the
         * Boolean itself.
         */
        override val attributes: Map<String, Any?> = mapOf(
            "cardPosition" to cardPosition,
            "autoPayment" to RxUtils.booleanToInt(autoPayment)
        )
    }

    class DeleteCardErrorEvent(
        errorCode: String?,
        errorText: String?
    ) : PurchaseEvent(
        eventName = "DeleteCardError"
    ) {

        override val attributes: Map<String, Any?> = mapOf(
            "errorCode" to errorCode,
            "errorText" to errorText,
        )
    }

    /**
     * The autopayment start and stop events carry only the card position. Their error counterparts
     * carry only the error code and text, and both of those may be null.
     */
    class AutopaymentStartedEvent(
        cardPosition: Int
    ) : PurchaseEvent(
        eventName = "AutopaymentStarted"
    ) {

        override val attributes: Map<String, Any?> = mapOf(
            "cardPosition" to cardPosition,
        )
    }

    class AutopaymentStoppedEvent(
        cardPosition: Int
    ) : PurchaseEvent(
        eventName = "AutopaymentStopped"
    ) {

        override val attributes: Map<String, Any?> = mapOf(
            "cardPosition" to cardPosition,
        )
    }

    class StartAutopaymentErrorEvent(
        errorCode: String?,
        errorText: String?
    ) : PurchaseEvent(
        eventName = "StartAutopaymentError"
    ) {

        override val attributes: Map<String, Any?> = mapOf(
            "errorCode" to errorCode,
            "errorText" to errorText,
        )
    }

    class StopAutopaymentErrorEvent(
        errorCode: String?,
        errorText: String?
    ) : PurchaseEvent(
        eventName = "StopAutopaymentError"
    ) {

        override val attributes: Map<String, Any?> = mapOf(
            "errorCode" to errorCode,
            "errorText" to errorText,
        )
    }
}
