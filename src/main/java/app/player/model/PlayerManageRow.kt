/*
 * Immutable row holding an item's name, episode details, duration and playback positions.
 */
package app.player.model

data class PlayerManageRow(
    val name: String,
    val episodeNumber: Int?,
    val episodePart: String?,
    val episodeSeason: Int?,
    val duration: Long,
    val continuePosition: Long,
    val isSerial: Boolean,
    val position: Long
)
