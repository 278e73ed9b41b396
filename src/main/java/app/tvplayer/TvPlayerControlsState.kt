/*
 * Immutable snapshot of TV player controls: channel, optional programme, archive and favourite
 * flags, seek start, blackout flags and optional unpaid-button text.
 */
package app.tvplayer

import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import kotlin.time.Duration
import blackout.ExtendedStateFlags

data class TvPlayerControlsState(
    val channel: Channel2,
    val epgEvent: ScheduledItem?,
    val isArchive: Boolean,
    val startSeekBarPosition: Duration,
    val isFavorite: Boolean?,
    val blackoutTvControlsState: ExtendedStateFlags,
    val unpaidButtonText: String? = null
)
