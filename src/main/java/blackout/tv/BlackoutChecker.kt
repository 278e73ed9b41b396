/*
 * Decides whether a program is blocked by combining its blackout state with the channel's
 * availability flags from ChannelsProvider. isBlocked checks the state first and looks at channel
 * availability for the time type only when the state allows playback. An unknown service id never
 * blocks.
 */
package blackout.tv

import app.categories.ChannelsProvider
import app.epg.artwork.EpgArtwork
import app.util2.ifElse
import blackout.BlackoutState
import blackout.DateFormattable
import blackout.validator.BlackoutStateValidator

class BlackoutChecker(
    private val channelProvider: ChannelsProvider
): BlackoutStateValidator {

    /**
     * Blocks when the availability chosen for the type is false: isCuAvailable for PAST, and
     * isSoAvailable for any other or null type. A channel that is not found gives false.
     */
    private fun isBlockedForType(channelServiceId: String, type: EpgArtwork?): Boolean =
        channelProvider.findChannelByServiceId(channelServiceId)?.let { channel ->
            val description = channelProvider.getContentDescription(channelServiceId)
            !(type == EpgArtwork.PAST).ifElse(description.isCuAvailable, description.isSoAvailable)
        } ?: false

    override fun isBlockedByState(
        programTimeType: EpgArtwork?,
        blackout: DateFormattable?,
        channelServiceid: String,
        isLive: Boolean
    ): Boolean {

        val isPastProgram = programTimeType == EpgArtwork.PAST
        val isCurrentProgram = programTimeType == EpgArtwork.CURRENT
        // rawValue is taken with a plain let, so a null blackout gives a null state that falls
        // through to the else branch. Example: a PAST program with an expired BlackoutCuSo is
        // blocked whatever isLive says.
        return blackout?.rawValue.let { blackoutState ->
            when {
                blackoutState == BlackoutState.DisabledBlackout -> true
                blackoutState is BlackoutState.BlackoutCuSo -> (isCurrentProgram && !isLive) ||
                        (isPastProgram && blackoutState.isExpired)
                blackoutState is BlackoutState.LiveBlackout -> isCurrentProgram && !isLive
                blackoutState is BlackoutState.BlackoutCuImpl -> isPastProgram && blackoutState.isExpired
                blackoutState == BlackoutState.NoneBlackout -> false
                // no blackout info: fall back to the channel's live availability
                else -> channelProvider.findChannelByServiceId(channelServiceid)
                    ?.let { !channelProvider.getContentDescription(channelServiceid).isLiveAvailable }
                    ?: false
            }
        }
    }

    /**
     * Only CURRENT programs can be blocked here. They are blocked when the blackout reports isLive
     * or the channel lacks start-over availability.
     */
    override fun isCurrentBlocked(
        programTimeType: EpgArtwork,
        blackout: DateFormattable,
        channelServiceId: String
    ): Boolean = if (programTimeType == EpgArtwork.CURRENT) {
        blackout.isLive ||
            (channelProvider.findChannelByServiceId(channelServiceId)?.let {
                !channelProvider.getContentDescription(channelServiceId).isSoAvailable
            } ?: false)
    } else
        false

    override fun isBlocked(
        programTimeType: EpgArtwork?,
        blackout: DateFormattable?,
        channelServiceid: String,
        isLive: Boolean
    ): Boolean =
        isBlockedByState(programTimeType, blackout, channelServiceid, isLive) ||
                isBlockedForType(channelServiceid, programTimeType)
}
