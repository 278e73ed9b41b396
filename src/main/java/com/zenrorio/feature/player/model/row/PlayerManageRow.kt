/*
 * Holds a player row's name, an optional second name and a duration.
 */
package com.zenrorio.feature.player.model.row

data class PlayerManageRow(
    val name: String,
    val secondName: String? = null,
    val duration: Long,
)
