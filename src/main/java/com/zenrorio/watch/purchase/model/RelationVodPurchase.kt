/*
 * Links from a purchase resource to its metadata and, optionally, a season.
 */
package com.zenrorio.watch.purchase.model

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The season default of null lets input without a season key still decode.
 */
@Serializable
data class RelationVodPurchase(
    @SerialName("vod-metadata") val metaData: RelationShipData,
    val season: RelationShipData? = null
)
