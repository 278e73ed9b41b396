package com.zenrorio.channels.model.ads

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Where a channel's linear ads play: before the stream or at its SCTE-35 marks. */
@Serializable
enum class AdPositionType {
    @SerialName("preroll")
    Preroll,

    @SerialName("midroll")
    Midroll,
}
