/*
 * Models outgoing order messages as one sealed hierarchy that is serialized through
 * SendOrderSerializer. Each variant has its own default messageType string and a mutable messageId
 * that starts at -1.
 */
package com.zenrorio.tvod.model

import kotlinx.serialization.Serializable

@Serializable(with = SendOrderSerializer::class)
sealed class SendOrder {
    /**
     * Every variant overrides this as a var, so the id can be set after the object is built.
     */
    abstract var messageId: Int
    @Serializable
    data class AppSendOrder(
        val bankSite: String,
        val bindingId: String? = null,
        val createBinding: Boolean? = null,
        val directPayment: Boolean? = null,
        val email: String? = null,
        val offerItems: ArrayList<OrderItem>? = null,
        val phone: String? = null,
        val platformId: String? = null,
        val platformAttribute: String? = null,
        val messageType: String = "sendOrder",
        override var messageId: Int = -1,
    ) : SendOrder()

    /**
     * Requires packageName, token, contentCode and contentName. productId and subscriptionId are
     * both optional and independent.
     */
    @Serializable
    data class GoogleSendOrder(
        val packageName: String,
        val productId: String? = null,
        val subscriptionId: String? = null,
        val token: String,
        val contentCode: String,
        val contentName: String,
        val contentId: String? = null,
        val messageType: String = "sendGoogleOrder",
        val purchaseType: String? = null,
        val phone: String? = null,
        val email: String? = null,
        val appsflyerId: String? = null,
        override var messageId: Int = -1,
    ) : SendOrder()

    /**
     * Carries a list of subscription id and token pairs rather than a single purchase.
     */
    @Serializable
    data class GoogleRestorePurchases(
        val packageName: String,
        val phone: String? = null,
        val email: String? = null,
        val subscriptions: List<Subscription>,
        val messageType: String = "sendGoogleRestorePurchases",
        val appsflyerId: String? = null,
        override var messageId: Int = -1,
    ): SendOrder() {
        @Serializable
        data class Subscription(
            val subscriptionId: String,
            val token: String,
        )
    }

    data class UnknownSendOrder(override var messageId: Int = -1) : SendOrder() {
        override fun toString(): String = "Unknown(messageId=$messageId)"
    }
}
