/*
 * One player command or selection. A non-null Unit field flags a bare command, while the other
 * fields carry an archive event, a channel and program, an event with its channel id, or channel
 * actions.
 */
package app.playback.control

import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import app.tornetro.pricing.ChannelActionMapper

data class TvPlayerManagerState(
    val play: Unit? = null,
    val pause: Unit? = null,
    val restart: Unit? = null,
    val reset: Unit? = null,
    val finish: Unit? = null,
    val live: Unit? = null,
    val archive: ScheduledItem? = null,
    val selectedChannelAndProgram: Pair<Channel2, ScheduledItem?>? = null,
    val selectedEvent: Pair<ScheduledItem, Long>? = null,
    val actions: ChannelActionMapper.ChannelAction? = null,
)
