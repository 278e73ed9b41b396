/*
 * Holds one immutable snapshot of configuration: service URLs, monetization label settings,
 * watch-point interval, disabled services, age-limit timing, currency, action timeouts, person
 * post feeds and staff.
 */
package com.zenrorio.settings.model

import com.zenrorio.contentcard.Staff
import com.zenrorio.settings.model.constants.GsopServices
import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * Only messages, currencyCode and the two timeout fields have defaults (an empty list or null), so
 * every other parameter must be passed on construction, and the generated toString still prints
 * the private adsUrl.
 */
data class Settings(
    val esbUrl: String?,
    private val adsUrl: String?,
    val mobileApiUrl: String?,
    val monetizationLabel: Map<MonetizationLabel, LabelSettings>?,
    val watchPointSendingInterval: Int?,
    val disabledServices: List<GsopServices>?,
    val messages: List<ConfigMessage> = listOf(),
    val ageLimitStart: Int,
    val ageLimitDuration: Int,
    val currencySymbol: String,
    val currencyCode: String?= null,
    val targetActionWaitTimeoutMillis: Long? = null,
    val switchChannelActionWaitTimeoutMillis: Long? = null,
    val personPostFeeds: List<PersonPostFeed>,
    val staffs: List<Staff>
) {
    // The stored ads URL is kept for equality and copying, but never handed out.
    fun getAdsUrl(): String? = null
}
