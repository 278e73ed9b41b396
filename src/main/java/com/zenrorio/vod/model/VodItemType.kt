package com.zenrorio.vod.model

import com.zenrorio.vod.serializer.VodItemTypeSerializer
import kotlinx.serialization.Serializable

/** The "item-type" of a VOD feed item: a film or serial's metadata, or a collection. */
@Serializable(with = VodItemTypeSerializer::class)
enum class VodItemType {
    METADATA, COLLECTION
}
