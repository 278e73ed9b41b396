/*
 * Holds a favorite's link to its VOD metadata, read from the serialized "vod-metadata" key.
 */
package com.zenrorio.watch.favorite.model

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelationFavoriteItem(
    @SerialName("vod-metadata")
    val vodMetadata: RelationShipData
)
