package watchhistory.api

import model.Identifiable
import util.format.LongParsing
import java.io.Serializable

/**
 * This extends java.io.Serializable, so every implementation's fields must be serializable too.
 */
interface WatchHistoryItem : Identifiable, LongParsing, Serializable {
    val position: Int
    val duration: Long?
    val seasonNumber: Int?
    val episodeNumber: Int?
}
