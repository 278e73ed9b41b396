/*
 * The channel id and type strings from the "data" object; each is null when its key is absent.
 */
package com.zenrorio.android.telvebex.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChannelData(
    @SerialName("id") val id: String? = null,
    @SerialName("type") val type: String? = null,
)
