package blackout.validator

import app.epg.artwork.EpgArtwork
import blackout.DateFormattable

/**
 * Whether a programme's blackout keeps it from playing (BlackoutChecker decides it from the
 * blackout and the channel's content description).
 */
interface BlackoutStateValidator {
    fun isBlockedByState(programTimeType: EpgArtwork?, blackout: DateFormattable?, channelServiceid: String, isLive: Boolean): Boolean

    fun isCurrentBlocked(programTimeType: EpgArtwork, blackout: DateFormattable, channelServiceId: String): Boolean

    fun isBlocked(programTimeType: EpgArtwork?, blackout: DateFormattable?, channelServiceid: String, isLive: Boolean): Boolean
}
