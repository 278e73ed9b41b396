/*
 * Data holder for a channel's content statuses. Catch-up depth and deviation are stored in seconds
 * and exposed in days and hours.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.walle.ContentStatus
import java.util.concurrent.TimeUnit

data class ChannelContentDescriptionImpl(override val contentId: String,
                                         override val live: ContentStatus,
                                         override val catchUp: ContentStatus,
                                         override val startOver: ContentStatus,
                                         private val _catchUpDepth: Int,
                                         private val _catchUpDeviation: Int)
    : ChannelContentDescription {

    /**
     * The TimeUnit conversion truncates: 190000 seconds gives 2 days, and anything under 86400
     * seconds gives 0.
     */
    override val catchUpDepth: Int
        get() = TimeUnit.DAYS.convert(_catchUpDepth.toLong(), TimeUnit.SECONDS).toInt()

    /**
     * This also truncates: 5400 seconds gives 1 hour, and anything under 3600 seconds gives 0.
     */
    override val catchUpDeviation: Int
        get() = TimeUnit.HOURS.convert(_catchUpDeviation.toLong(), TimeUnit.SECONDS).toInt()
}
