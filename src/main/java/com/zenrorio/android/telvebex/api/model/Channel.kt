/*
 * A serializable wrapper whose optional "data" key decodes into ChannelData, or null when absent.
 */
package com.zenrorio.android.telvebex.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Channel(
    @SerialName("data") val data: ChannelData? = null,
)
