/*
 * Wraps the channel relationship under the "data" key, and DTOProgram reads its id as channelID.
 */
package com.zenrorio.tv.programs

import com.zenrorio.common.serialization.relation.RelationShip
import dev.drewhamilton.poko.Poko
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Poko
@Serializable
class RelationChannel(@SerialName("data") val data: RelationShip)
