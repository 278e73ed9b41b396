package app.player.model

/** What the player controls show of the item playing: its title, episode labels, position and duration in seconds. */
data class PlaybackItem(
    val title: String,
    val position: Long,
    val duration: Long,
    val isSerial: Boolean,
    val episodeSeason: Int?,
    val episodeNumber: Int?,
    val episodePart: Int?,
)
