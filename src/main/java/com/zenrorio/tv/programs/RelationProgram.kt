/*
 * Groups a program's relationships: show and channel must be present when decoding, while a
 * missing genres entry decodes as null.
 */
package com.zenrorio.tv.programs

import com.zenrorio.common.serialization.relation.ListRelationShipData
import dev.drewhamilton.poko.Poko
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Poko
@Serializable
class RelationProgram(
    @SerialName("show") val show: RelationShow,
    @SerialName("genres") val genres: ListRelationShipData? = null,
    @SerialName("channel") val channel: RelationChannel
)
