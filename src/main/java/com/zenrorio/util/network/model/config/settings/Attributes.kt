/*
 * Holds the settings attributes decoded by kotlinx.serialization from a JSON object with
 * kebab-case keys. Each SerialName maps one key to a camel-case property, and the list fields
 * decode nested MonetizationConfig, Message, PersonPost and PaymentType elements.
 */
package com.zenrorio.util.network.model.config.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a default, so a missing key decodes without error and gives
 * null. The exception is onboarding, which gives false when absent but null when the JSON sends an
 * explicit null. Several property names differ from their keys, so search by the SerialName
 * string.
 */
@Serializable
data class Attributes(
    @SerialName("esb-url")
    val esbUrl: String? = null,

    @SerialName("ads-url")
    val adsUrl: String? = null,

    @SerialName("mobile-api-url")
    val mobileApiUrl: String? = null,

    @SerialName("monetization-labels")
    val monetizationLabels: List<MonetizationConfig>? = null,

    @SerialName("onboarding")
    val onboarding: Boolean? = false,

    @SerialName("watch-point-sending-interval")
    val watchPointSendingInterval: Int? = null,

    @SerialName("app-svod-confirmation")
    val inAppSubscriptionsConfirmation: Boolean? = null,

    @SerialName("disabled-services")
    val disabledServices: List<String>? = null,

    @SerialName("messages")
    val messages: List<Message>? = null,

    @SerialName("age-limit-start")
    val ageStartDelayInSeconds: Long? = null,

    @SerialName("age-limit-duration")
    val ageDurationInSeconds: Long? = null,

    @SerialName("target-action-wait-timeout")
    val tvTargetActionsTimeout: Double? = null,

    @SerialName("switch-channel-action-timeout")
    val tvTargetActionsDelay: Double? = null,

    @SerialName("currency-code")
    val currencyCode: String? = null,

    @SerialName("currency-symbol")
    val currencySymbol: String? = null,

    @SerialName("person-post-feeds")
    val personPosts: List<PersonPost>? = null,

    @SerialName("inapp-prohibited-text")
    val inAppProhibitedText: String? = null,

    @SerialName("payment-types")
    val paymentTypes: List<PaymentType>? = null
)
