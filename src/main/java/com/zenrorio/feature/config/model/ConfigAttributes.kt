/*
 * Describes the configuration payload decoded with kotlinx.serialization, where @SerialName maps
 * each hyphenated JSON key to a property. Most fields are nullable and default to null, so a
 * missing key decodes without error. If absent, messages becomes an empty list and currencySymbol
 * becomes the ruble sign. personPostFeeds and staffPosts have no default, so decoding fails when
 * either key is missing.
 */
package com.zenrorio.feature.config.model

import com.zenrorio.contentcard.Staff
import com.zenrorio.settings.model.ConfigMessage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConfigAttributes(
    @SerialName("esb-url")
    val esbUrl: String? = null,
    @SerialName("ads-url")
    val adsUrl: String? = null,
    @SerialName("mobile-api-url")
    val mobileApiUrl: String? = null,
    @SerialName("monetization-labels")
    val monetizationLabels: List<DTOMonetizationLabel>? = null,
    @SerialName("watch-point-sending-interval")
    val watchPointSendingInterval: Int? = null,
    @SerialName("disabled-services")
    val disabledServices: List<String>? = null,
    @SerialName("messages")
    val messages: List<ConfigMessage> = listOf(),
    @SerialName("age-limit-start")
    val ageStartDelayInSeconds: Long? = null,
    @SerialName("age-limit-duration")
    val ageDurationInSeconds: Long? = null,
    @SerialName("currency-symbol")
    val currencySymbol: String = "₽",
    @SerialName("currency-code")
    val currencyCode: String? = null,
    @SerialName("target-action-wait-timeout")
    val targetActionWaitTimeoutSec: Double? = null,
    @SerialName("switch-channel-action-timeout")
    val switchChannelActionWaitTimeoutSec: Double? = null,
    @SerialName("person-post-feeds")
    val personPostFeeds: List<DTOPersonPostFeed>,
    @SerialName("staff-posts")
    val staffPosts: List<Staff>
)
