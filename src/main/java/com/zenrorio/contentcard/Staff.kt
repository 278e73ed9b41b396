/*
 * Serializable record of a staff member: string id, name and integer position.
 */
package com.zenrorio.contentcard

import kotlinx.serialization.Serializable

@Serializable
data class Staff(
    val id: String,
    val name: String,
    val position: Int
)
