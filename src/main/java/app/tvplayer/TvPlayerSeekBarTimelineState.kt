/*
 * Seek bar timeline values: current progress, total duration and loaded amount.
 */
package app.tvplayer

import kotlin.time.Duration

data class TvPlayerSeekBarTimelineState(
    val progress: Duration,
    val duration: Duration,
    val loaded: Duration
)
