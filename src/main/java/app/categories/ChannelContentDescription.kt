package app.categories

import com.zenrorio.walle.ContentStatus

/**
 * What a channel's access allows: live, catch-up (CU) and start-over (SO), each available unless
 * forbidden, and the catch-up window.
 */
interface ChannelContentDescription {
    val liveStatus: ContentStatus
    val catchUpStatus: ContentStatus
    val startOverStatus: ContentStatus
    val catchUpDepthDays: Int
    val catchUpDeviationHours: Int

    val isLiveAvailable: Boolean get() = liveStatus != ContentStatus.CS_FORBIDDEN
    val isCuAvailable: Boolean get() = catchUpStatus != ContentStatus.CS_FORBIDDEN
    val isSoAvailable: Boolean get() = startOverStatus != ContentStatus.CS_FORBIDDEN
}
