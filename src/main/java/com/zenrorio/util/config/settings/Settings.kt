/*
 * Groups configuration values such as service URLs, monetization labels, timeouts, currency and
 * payment types into one immutable data class. Every field is nullable and defaults to null, so a
 * source that omits a value leaves that field null, and readers must handle that case.
 */
package com.zenrorio.util.config.settings

import com.zenrorio.util.network.model.config.settings.MonetizationConfig
import com.zenrorio.util.network.model.config.settings.PaymentType
import com.zenrorio.util.network.model.config.settings.PersonPost

/**
 * The generated equals, hashCode, copy and toString cover all eighteen constructor properties,
 * including the private adsUrl.
 */
data class Settings(
    val esbUrl: String? = null,
    private val adsUrl: String? = null,
    val mobileApiUrl: String? = null,
    val monetizationLabels: List<MonetizationConfig>? = null,
    val onboarding: Boolean? = null,
    val watchPointSendingInterval: Int? = null,
    val inAppSubscriptionConfirmation: Boolean? = null,
    val inAppProhibitedText: String? = null,
    val disabledServices: List<String>? = null,
    val messages: Map<String, String>? = null,
    val ageStartDelayInSeconds: Long? = null,
    val ageDurationInSeconds: Long? = null,
    val tvTargetActionsTimeout: Long? = null,
    val tvTargetActionsDelayMillis: Long? = null,
    val currencyCode: String? = null,
    val currencySymbol: String? = null,
    val personPosts: List<PersonPost>? = null,
    val paymentTypes: List<PaymentType>? = null
) {
    /**
     * Gives read-only access to the private adsUrl and returns it as stored, null included.
     */
    fun getAdsUrl(): String? = adsUrl

    companion object {
        // Service code for watch progress sending
        const val WATCH_PROGRESS_SERVICE_CODE = "prodg"
    }
}
