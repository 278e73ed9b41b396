/*
 * Wraps the show relationship under "data", and DTOProgram exposes its id as showId.
 */
package com.zenrorio.tv.programs

import com.zenrorio.common.serialization.relation.RelationShip
import dev.drewhamilton.poko.Poko
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Poko
@Serializable
class RelationShow(@SerialName("data") val data: RelationShip)
