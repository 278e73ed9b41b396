/*
 * Describes one channel record decoded with kotlinx.serialization, mapping hyphenated serial names
 * onto Kotlin properties. Only name, isRadio and lcn lack defaults, so any other key may be absent
 * and then reads as null rather than failing.
 */
package com.zenrorio.tv.channels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With no defaults on name, isRadio and lcn, decoding a record that omits any of these keys throws
 * instead of yielding a partial channel.
 */
@Serializable
data class AttrChannel(
    @SerialName("name") val name: String,
    @SerialName("description") val description: String? = null,
    @SerialName("thumbnail-url") val thumbnailUrl: String? = null,
    @SerialName("banner-url") val bannerUrl: String? = null,
    @SerialName("stream-url") val streamUrl: String? = null,
    @SerialName("catchup-url") val catchupUrl: String? = null,
    @SerialName("dvb-id") val snt: DvbId? = null,
    @SerialName("content-id") val contentId: String? = null,
    @SerialName("is-radio-channel") val isRadio: Boolean,
    @SerialName("lcn") val lcn: Int,
    @SerialName("position") val position: Int? = null,
    @SerialName("timezones") val timeZones: List<String>? = null,
    @SerialName("visible") val visible: Boolean? = null,
    @SerialName("is-new") val isNew: Boolean? = null,
    @SerialName("stream-url-exist") val streamUrlExist: Boolean? = null,
    @SerialName("added-to-favorites-at") val addedToFavoriteAt: String? = null,
)
