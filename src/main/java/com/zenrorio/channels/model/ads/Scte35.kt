/*
 * Serializable model mapping the JSON keys default-action and unique-program-ids to a flag and an
 * integer list.
 */
package com.zenrorio.channels.model.ads

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Scte35(
    @SerialName("default-action")
    val isDefaultAction: Boolean,
    @SerialName("unique-program-ids")
    val uniqueProgramIds: List<Int>
)
