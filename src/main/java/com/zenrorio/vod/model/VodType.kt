package com.zenrorio.vod.model

import com.zenrorio.vod.serializer.VodTypeSerializer
import kotlinx.serialization.Serializable

/** The kind of a VOD item; the API names it in lowercase ("serial_with_season"). */
@Serializable(with = VodTypeSerializer::class)
enum class VodType {
    MOVIE,
    SERIAL_WITH_SEASON,
    SERIAL_WITHOUT_SEASON,
    SEASON,
    EPISODE,
}
