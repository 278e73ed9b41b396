/*
 * Decides whether live playback and start-over are blocked for a program. It first looks at the
 * program's own blackout state and, when that state settles nothing, at the channel's content
 * status from ChannelsProvider. isBlackout combines isLiveDisabled with a channel check that tests
 * catch-up for past programs and start-over for all other time types. Every path that needs the
 * channel returns false when the service id matches no channel.
 */
package com.zenrorio.feature.blackout.tv

import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.blackout.tv.model.BlackoutState.BlackoutCuImpl
import com.zenrorio.blackout.tv.model.BlackoutState.BlackoutCuSo
import com.zenrorio.blackout.tv.model.BlackoutState.BlackoutFree
import com.zenrorio.blackout.tv.model.BlackoutState.BlackoutLive
import com.zenrorio.blackout.tv.model.BlackoutState.BlackoutSoImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.kotlinutil.extensions.then

internal class BlackoutStateValidatorImpl(
    private val channelProvider: ChannelsProvider
) : BlackoutStateValidator {

    /**
     * True when the channel has the relevant setting off. For a PAST program it tests catch-up;
     * for CURRENT, FUTURE or a null time type it tests start-over. An unknown service id gives
     * false.
     */
    private fun checkByChannel(channelServiceId: String, programTimeType: ProgramTimeType?) =
        channelProvider.getChannel(channelServiceId)?.let { channel ->

            channelProvider.getContentStatusForChannel(channel.contentId)
                .let { settings ->
                    !(programTimeType == ProgramTimeType.PAST).then(
                        settings.isCatchupEnabled(),
                        settings.isStartOverEnabled()
                    )
                }
        } ?: false

    /**
     * || short-circuits, so the channel lookup in checkByChannel runs only when isLiveDisabled
     * returned false.
     */
    override fun isBlackout(
        programTimeType: ProgramTimeType?,
        blackout: Blackout?,
        channelServiceid: String,
        isLive: Boolean,
    ) = isLiveDisabled(programTimeType, blackout, channelServiceid, isLive)
            || checkByChannel(channelServiceid, programTimeType)


    @SuppressWarnings("ComplexMethod")
    override fun isLiveDisabled(
        programTimeType: ProgramTimeType?,
        blackout: Blackout?,
        channelServiceid: String,
        isLive: Boolean,
    ): Boolean {
        val isPast = programTimeType == ProgramTimeType.PAST
        val isCurrent = programTimeType == ProgramTimeType.CURRENT

        // A null blackout or null state falls to the else branch, along with any state not listed.
        // Example: BlackoutCuSo for a PAST program whose blackout has started gives true whatever
        // isLive is, while the same state for CURRENT gives true only when isLive is false.
        return when (val state = blackout?.blackoutState) {
            BlackoutLive -> true

            is BlackoutCuSo -> (isCurrent && !isLive) || (isPast && state.isBlackoutStarted())

            is BlackoutSoImpl -> {
                when {
                    isCurrent && !isLive -> true
                    else -> false
                }
            }

            is BlackoutCuImpl -> {
                when {
                    isPast && state.isBlackoutStarted() -> true
                    else -> false
                }
            }

            BlackoutFree -> false

            else -> {
                // Live counts as disabled when the channel's content status has live off; an
                // unknown channel gives false.
                channelProvider.getChannel(channelServiceid)?.let { channel ->
                    !channelProvider.getContentStatusForChannel(channel.contentId).isLiveEnabled()
                } ?: false
            }

        }
    }

    override fun isStartOverDisabled(
        programTimeType: ProgramTimeType,
        blackout: Blackout,
        channelServiceId: String
    ): Boolean {

        val isCurrent = programTimeType == ProgramTimeType.CURRENT

        // Only CURRENT programs can have start-over disabled. A set blackoutSo flag decides
        // without touching the channel; otherwise the channel's start-over setting decides.
        return when {
            isCurrent && blackout.blackoutSo -> true
            isCurrent -> channelProvider.getChannel(channelServiceId)?.let { channel ->
                !channelProvider.getContentStatusForChannel(channel.contentId).isStartOverEnabled()
            } ?: false
            else -> false
        }
    }
}
