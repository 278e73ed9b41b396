/*
 * Types a watch history entry: identifiable and Serializable, with an Int position, optional
 * duration and season and episode numbers.
 */
package watchhistory.api

import com.zenrorio.showcase.recommendations.IpVod as Identifiable
import util.format.LongParsing
import java.io.Serializable

interface WatchHistoryItem : Identifiable, LongParsing, Serializable {
    override val position: Int
    val duration: Long?
    val seasonNumber: Int?
    val episodeNumber: Int?
}
