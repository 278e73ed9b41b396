/*
 * Serializable set of relationships that a VOD item may have to a show, VOD metadata and a VOD
 * collection.
 */
package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so missing keys decode without error.
 */
@Serializable
data class RelationVodItem (
    val show: RelationShipData? = null,
    @SerialName("vod-metadata")
    val vodMetaData: RelationShipData? = null,
    @SerialName("vod-collection")
    val vodCollection: RelationShipData? = null
)
