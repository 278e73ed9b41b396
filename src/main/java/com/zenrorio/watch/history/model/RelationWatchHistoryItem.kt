/*
 * Links a watch-history entry to related records through RelationShipData values decoded with
 * kotlinx.serialization.
 */
package com.zenrorio.watch.history.model

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs vod-metadata; serial and season become null when absent.
 */
@Serializable
data class RelationWatchHistoryItem(
	@SerialName("vod-metadata")
	val vodMetadata: RelationShipData,
	@SerialName("serial")
	val serial: RelationShipData? = null,
	@SerialName("season")
	val season: RelationShipData? = null
)
