package com.zenrorio.channels.model.ads

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A channel's block of linear ads at one position. */
@Serializable
data class Advertisement(
    @SerialName("ad-position") val adPosition: AdPositionType,
    val items: List<LinearAdItem> = emptyList(),
)
