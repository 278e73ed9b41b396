/*
 * Serializable staff record holding its SerialData id and type, plus attributes and relationships.
 */
package com.zenrorio.vod.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrStaff
import com.zenrorio.vod.model.relation.RelationStaff
import kotlinx.serialization.Serializable

/**
 * Not a data class, so no equals or copy is generated.
 */
@Serializable
class DTOStaff(
    override val id: String,
    override val type: String,
    val attributes: AttrStaff,
    val relationships: RelationStaff
) : SerialData()
