/*
 * Deserialized relationship blocks of a search item, each optional, flattened into nullable ids
 * and a program link for the RelationSearchItem interface.
 */
package com.zenrorio.search.model

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RelationSearchItemImpl(
    @SerialName("vod-metadata")
    val metaData: RelationShipData? = null,
    val program: RelationSearchItemProgram? = null,
    val channel: RelationShipData? = null,
    val show: RelationShipData? = null,
) : RelationSearchItem {
    /**
     * Reads the "related" entry of the program's links map; null when the program, the map or that
     * entry is missing, or the entry holds null.
     */
    override val programLink: String? get() = program?.links?.get("related")
    override val programId: String? get() = program?.data?.id
    override val metadataId: String? get() = metaData?.data?.id
    override val showId: String? get() = show?.data?.id
    override val channelId: String? get() = channel?.data?.id
}
