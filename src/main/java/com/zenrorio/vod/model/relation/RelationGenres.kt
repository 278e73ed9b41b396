package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.Serializable

/**
 * A VOD genre group's relation: the catalogue genre it groups, when the server names it.
 */
@Serializable
data class RelationGenres(val genre: RelationShipData? = null)
