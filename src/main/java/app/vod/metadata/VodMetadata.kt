package app.vod.metadata

/** A VOD item's relations: its show and the ids of its seasons, parent item, episodes and staff. */
interface VodMetadata {
    val showId: String
    val seasons: List<String>?
    val parentMetadata: String?
    val episodes: List<String>?
    val staff: List<String>?
}
