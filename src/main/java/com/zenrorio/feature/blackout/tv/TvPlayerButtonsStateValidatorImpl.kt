/*
 * Builds the on/off state of the TV player's buttons and seekbar, plus the blackout message, for a
 * program. invoke(channel) looks up the channel's current EPG program and passes it to
 * invoke(programType, blackout, channel), which branches on the blackout state. States it does not
 * list fall back to the channel's content status. That status is turned into a BlackoutImpl, so
 * the message still comes from BlackoutToBoMessageMapper. Every built state gets its message
 * through checkBoMessage.
 */
package com.zenrorio.feature.blackout.tv

import com.zenrorio.blackout.BlackoutToBoMessageMapper
import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.blackout.tv.model.BlackoutCu
import com.zenrorio.blackout.tv.model.BlackoutSo
import com.zenrorio.blackout.tv.model.BlackoutState.BlackoutCuSo
import com.zenrorio.blackout.tv.model.BlackoutState.BlackoutLive
import com.zenrorio.blackout.tv.model.CommonManageActionImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tv.model.Channel

internal class TvPlayerButtonsStateValidatorImpl(
    private val epgProvider: IEpgProvider,
    private val channelsProvider: ChannelsProvider,
    private val blackoutToMessageMapper: BlackoutToBoMessageMapper
) : TvPlayerButtonsStateValidator {

    /**
     * The seekbar and replay follow catch-up for PAST programs and start-over otherwise, and live
     * follows the live setting. Example: a PAST program on a channel with catch-up off and
     * start-over on gives isSeekbarActivated false, so replay is off. The message is then mapped
     * from a BlackoutImpl with blackoutCu true and blackoutSo false.
     */
    private fun checkBlackoutByChannelContentStatus(
        channelContentId: String,
        programTimeType: ProgramTimeType
    ) =
        channelsProvider.getContentStatusForChannel(channelContentId).let { settings ->
            val isSeekbarActivated = (programTimeType == ProgramTimeType.PAST).then(
                settings.isCatchupEnabled(),
                settings.isStartOverEnabled()
            )
            BlackoutTvControlsStateImpl(
                CommonManageActionImpl(
                    isReplayEnabled = isSeekbarActivated,
                    isLiveEnabled = settings.isLiveEnabled()
                ),
                AdditionalManageActionImpl(
                    isSeekbarActivated = isSeekbarActivated,
                ),
                checkBoMessage(
                    BlackoutImpl(
                        blackoutSo = !settings.isStartOverEnabled(),
                        blackoutLive = !settings.isLiveEnabled(),
                        blackoutCu = !settings.isCatchupEnabled()
                    ),
                    programTimeType
                )
            )
        }

    /**
     * Wraps the pair in Param and calls the mapper, so null comes back for time types or states
     * the mapper does not cover.
     */
    private fun checkBoMessage(blackout: Blackout, timeType: ProgramTimeType): BoMessages? =
        blackoutToMessageMapper.invoke(BlackoutToBoMessageMapper.Param(blackout, timeType))

    private fun getCuBo(
        data: BlackoutCu,
        blackout: Blackout,
        programTimeType: ProgramTimeType
    ): BlackoutTvControlsStateImpl {
        // Controls stay on unless the program is PAST and its blackout has started. The one flag
        // is used for replay and for all three positional AdditionalManageActionImpl arguments.
        // Example: PAST with a started blackout gives false everywhere, while CURRENT gives true
        // even when the blackout has started.
        val buttonMethod = !(programTimeType == ProgramTimeType.PAST && data.isBlackoutStarted())
        return BlackoutTvControlsStateImpl(
            CommonManageActionImpl(isReplayEnabled = buttonMethod),
            AdditionalManageActionImpl(buttonMethod, buttonMethod, buttonMethod),
            checkBoMessage(blackout, programTimeType)
        )
    }

    @SuppressWarnings("ComplexMethod")
    override fun invoke(
        programType: ProgramTimeType,
        blackout: Blackout,
        channel: Channel?
    ): BlackoutTvControlsStateImpl {

        val isPast = programType == ProgramTimeType.PAST

        // when takes the first matching branch, so a BlackoutCuSo is handled in its own branch
        // even if it also matches BlackoutSo or BlackoutCu below.
        return when (val state = blackout.blackoutState) {
            // A past program keeps only the live button on; for other time types replay and live
            // are both off. Quality, ratio and seekbar are off in either case. Only this branch
            // copies the blackout start-time text into the state.
            BlackoutLive -> BlackoutTvControlsStateImpl(
                isPast.then(
                    CommonManageActionImpl(
                        isReplayEnabled = false,
                        isLiveEnabled = true
                    ),
                    CommonManageActionImpl(
                        isReplayEnabled = false,
                        isLiveEnabled = false
                    )
                ),
                AdditionalManageActionImpl(
                    isQualityButtonEnabled = false,
                    isRatioButtonEnabled = false,
                    isSeekbarEnabled = false
                ),
                checkBoMessage(blackout, programType),
                blackoutStartTimeString = blackout.blackoutStartTimeString
            )

            is BlackoutCuSo -> {
                // Past programs follow the started-blackout rule in getCuBo; current and future
                // ones lose replay and the seekbar.
                when {
                    isPast -> getCuBo(state, blackout, programType)
                    else -> BlackoutTvControlsStateImpl(
                        CommonManageActionImpl(
                            isReplayEnabled = false,
                        ),
                        AdditionalManageActionImpl(
                            isSeekbarActivated = false
                        ),
                        checkBoMessage(blackout, programType)
                    )
                }
            }

            is BlackoutSo -> {
                // Replay and the seekbar are on only for past programs.
                BlackoutTvControlsStateImpl(
                    CommonManageActionImpl(
                        isReplayEnabled = isPast,
                    ),
                    AdditionalManageActionImpl(
                        isSeekbarActivated = isPast
                    ),
                    checkBoMessage(blackout, programType)
                )
            }

            is BlackoutCu -> {
                getCuBo(state, blackout, programType)
            }

            else -> when {
                // With no recognised state, a known channel decides from its content status, and a
                // null contentId becomes an empty id. Without a channel, the default state is
                // returned.
                channel != null -> {
                    checkBlackoutByChannelContentStatus(
                        channelContentId = channel.contentId.orEmpty(),
                        programTimeType = programType
                    )
                }

                else -> BlackoutTvControlsStateImpl()
            }
        }
    }

    override fun invoke(channel: Channel): BlackoutTvControlsStateImpl {
        // The current program must implement Blackout, because the as cast throws otherwise. A
        // null serviceID is looked up as an empty id, and having no current program gives the
        // default state.
        return epgProvider.getCurrentForChannel(channel.serviceID.orEmpty())?.let { program ->
            invoke(
                programType = ProgramTimeType.CURRENT,
                blackout = program as Blackout,
                channel = channel
            )
        } ?: BlackoutTvControlsStateImpl()
    }
}
