/*
 * Program relationship of a search item: required reference data plus optional named links, each
 * link value nullable.
 */
package com.zenrorio.search.model

import com.zenrorio.common.serialization.relation.RelationShip
import kotlinx.serialization.Serializable

@Serializable
internal data class RelationSearchItemProgram(
    val data: RelationShip,
    val links: HashMap<String, String?>? = null
)
