/*
 * Deserializes a VOD item's relationship block and exposes it through VodMetadata as plain id
 * strings. Each getter reads the ids from the wrapped relation data on every access.
 */
package com.zenrorio.vod.model.relation

import app.vod.metadata.VodMetadata
import com.zenrorio.common.serialization.relation.ListRelationShipData
import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class RelationVodMetadataImpl
	(
	@SerialName("show") private val _show: RelationShipData,
	@SerialName("genres") private val _genres: ListRelationShipData? = null,
	@SerialName("parent-metadata") private val _parentMetadata: RelationShipData? = null,
	@SerialName("seasons") private val _seasons: ListRelationShipData? = null,
	@SerialName("episodes") private val _episodes: ListRelationShipData? = null,
	@SerialName("recommendations") private val _recommendations: ListRelationShipData? = null,
	@SerialName("staff") private val _staff: ListRelationShipData? = null,
): VodMetadata {
	// Null when the relation is absent or carries no data; otherwise the ids keep the order of the
	// serialized list.
	override val episodes: List<String>?
		get() = _episodes?.data?.map { it.id }

	override val parentMetadata: String?
		get() = _parentMetadata?.data?.id

	override val seasons: List<String>?
		get() = _seasons?.data?.map { it.id }

	override val staff: List<String>?
		get() = _staff?.data?.map { it.id }

	// The show relation has no default, so decoding fails without it, and no null check is needed
	// here.
	override val showId: String
		get() = _show.data.id
}
