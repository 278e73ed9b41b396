/*
 * Holds configuration values as one immutable data class. The nullable fields can be absent, while
 * messages, personPostFeeds, staffs and both currency strings are always present.
 */
package app.settings2

import com.zenrorio.settings.model.ConfigMessage
import com.zenrorio.settings.model.PersonPostFeed
import com.zenrorio.settings.model.constants.GsopServices

/**
 * monetizationLabel maps string keys to LabelSettings entries.
 */
data class Settings(
    val monetizationLabel: Map<String, LabelSettings>?,
    val watchPointSendingInterval: Int?,
    val disabledServices: List<GsopServices>?,
    val messages: List<ConfigMessage>,
    val ageStartDelayInSeconds: Long?,
    val ageDurationInSeconds: Long?,
    val currencySymbol: String,
    val currencyCode: String?,
    val targetActionWaitTimeoutMillis: Long?,
    val switchChannelActionWaitTimeoutMillis: Long?,
    val personPostFeeds: List<PersonPostFeed>,
    val staffs: List<String>
)
