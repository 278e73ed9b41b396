/*
 * Deserialized configuration wrapper whose toSettings maps the nested attributes into the domain
 * Settings object. Label lists become maps keyed by code, service names become GsopServices
 * constants, feeds become PersonPostFeed, and second-based timeouts become milliseconds.
 */
package com.zenrorio.feature.config.model

import com.zenrorio.settings.model.PersonPostFeed
import com.zenrorio.settings.model.constants.GsopServices
import kotlinx.serialization.Serializable
import com.zenrorio.settings.model.LabelSettings
import com.zenrorio.settings.model.Settings

@Serializable
data class DTOConfig(
    val data: ConfigData? = null
) {

    private fun toPersonPostFeed(feed: DTOPersonPostFeed): PersonPostFeed {
        return PersonPostFeed(feed.postId, feed.feedName, feed.position)
    }

    /**
     * Returns null when data or its attributes are absent; absent label or disabled-service lists
     * stay null rather than becoming empty.
     */
    fun toSettings(): Settings? {
        val attributes = this@DTOConfig.data?.attributes
        if (attributes == null) {
            return null
        }

        // A later label with a duplicate code overwrites the earlier one in the map.
        val monetizationLabels = attributes.monetizationLabels?.associate { label ->
            Pair(label.code, LabelSettings(label.color, label.text))
        }

        val disabledServices = attributes.disabledServices?.map {
            // valueOf throws IllegalArgumentException when no constant matches the upper-cased
            // name, which aborts the whole conversion.
            GsopServices.valueOf(it.uppercase())
        }

        val personPostFeeds = attributes.personPostFeeds.map { toPersonPostFeed(it) }

        // Absent age values default to 0, and present ones are truncated toward zero by toInt;
        // absent timeouts stay null.
        return Settings(
            attributes.esbUrl,
            attributes.adsUrl,
            attributes.mobileApiUrl,
            monetizationLabels,
            attributes.watchPointSendingInterval,
            disabledServices,
            attributes.messages,
            attributes.ageStartDelayInSeconds?.toInt() ?: 0,
            attributes.ageDurationInSeconds?.toInt() ?: 0,
            attributes.currencySymbol,
            attributes.currencyCode,
            attributes.targetActionWaitTimeoutSec?.toMillis(),
            attributes.switchChannelActionWaitTimeoutSec?.toMillis(),
            personPostFeeds,
            attributes.staffPosts
        )
    }

    // Converts seconds to milliseconds.
    private fun Double.toMillis(): Long {
        // Truncates toward zero: 1.5 seconds gives 1500, and 0.0004 gives 0.
        return (this * 1000).toLong()
    }

    companion object
}
