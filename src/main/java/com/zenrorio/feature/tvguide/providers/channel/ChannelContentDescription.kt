/*
 * Describes which playback modes a channel's content allows, and derives default checks from its
 * statuses.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.walle.ContentStatus
import com.zenrorio.walle.ContentStatus.CS_FORBIDDEN
import com.zenrorio.walle.ContentStatus.CS_UNPAID

interface ChannelContentDescription {

    val contentId: String

    val live: ContentStatus

    val catchUp: ContentStatus

    val startOver: ContentStatus

    // return in days
    val catchUpDepth: Int

    // return in hours
    val catchUpDeviation: Int

    /**
     * Catch-up status plays no part here: live and start-over must both be something other than
     * CS_FORBIDDEN.
     */
    fun isAvailableForRecommendations() : Boolean = isLiveEnabled() && isStartOverEnabled()

    fun isLiveEnabled(): Boolean = live != CS_FORBIDDEN
    fun isCatchupEnabled(): Boolean = catchUp != CS_FORBIDDEN
    fun isStartOverEnabled(): Boolean = startOver != CS_FORBIDDEN
    /**
     * Only CS_UNPAID counts as unpaid, so a forbidden live status still gives true.
     */
    fun isPayed(): Boolean = live != CS_UNPAID

}
