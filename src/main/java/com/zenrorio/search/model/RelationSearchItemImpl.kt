package com.zenrorio.search.model

import search.Logger2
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
) : Logger2 {
    /**
     * Null when program, its links map or the "related" entry is missing, or when that entry's
     * value is null.
     */
    override fun relatedId(): String? = program?.links?.get("related")
    override fun metaDataId(): String? = metaData?.data?.id
    override fun showId(): String? = show?.data?.id
    override fun channelId(): String? = channel?.data?.id
}
