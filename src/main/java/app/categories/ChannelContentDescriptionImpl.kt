/*
 * Adapts raw content data to ChannelContentDescription. The live, catch-up and start-over statuses
 * are passed through unchanged, and catch-up depth and deviation are converted from seconds to
 * whole days and hours.
 */
package app.categories

import com.zenrorio.walle.ContentStatus
import java.util.concurrent.TimeUnit

data class ChannelContentDescriptionImpl constructor(
        private val contentId: String,
        private val live: ContentStatus,
        private val catchUp: ContentStatus,
        private val startOver: ContentStatus,
        private val _catchUpDepth: Int,
        private val _catchUpDeviation: Int
) : ChannelContentDescription {
    // Depth and deviation are given in seconds
    override val catchUpDeviationHours: Int
        get() = TimeUnit.HOURS.convert(_catchUpDeviation.toLong(), TimeUnit.SECONDS).toInt()

    override val catchUpStatus: ContentStatus
        get() = catchUp

    override val liveStatus: ContentStatus
        get() = live

    /**
     * The conversion truncates, so 90000 seconds gives 1 day and 3599 seconds gives 0 hours.
     */
    override val catchUpDepthDays: Int
        get() = TimeUnit.DAYS.convert(_catchUpDepth.toLong(), TimeUnit.SECONDS).toInt()

    override val startOverStatus: ContentStatus
        get() = startOver
}
