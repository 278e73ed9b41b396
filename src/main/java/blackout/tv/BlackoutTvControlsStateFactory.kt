/*
 * Builds the enabled or disabled state of TV player controls, plus the blackout message, for a
 * program. stateForChannel looks up the channel's current EPG event and passes it to
 * stateForBlackout as a CURRENT program. stateForBlackout branches on the event's raw blackout
 * state; when that state is none of the known kinds, it falls back to buildStateForChannel, which
 * uses the channel's content availability. Every built state gets its message from
 * BlackoutToMessageMapper through mapBlackoutMessage. Missing ids or events produce a default
 * state, with every flag at its constructor default and no message.
 */
package blackout.tv

import app.categories.ChannelsProvider
import app.epg.CurrentFollowingSource
import app.epg.artwork.EpgArtwork
import app.epg.model.Channel2
import app.util2.ifElse
import blackout.BlackoutState
import blackout.CommonManageActionImpl
import blackout.DateFormattable
import blackout.DisplayableBlackout
import blackout.ExpirableBlackout
import blackout.message.BlackoutToMessageMapper
import blackout.validator.ButtonsStateValidator

class BlackoutTvControlsStateFactory(
    private val epgProvider: CurrentFollowingSource,
    private val channelsProvider: ChannelsProvider,
    private val blackoutToMessageMapper: BlackoutToMessageMapper
) : ButtonsStateValidator {

    /**
     * Derives controls from channel availability alone. PAST programs use catch-up availability
     * and other programs use start-over availability for the live and seekbar-activation flags,
     * while replay follows live availability. The message comes from a BlackoutImpl whose flags
     * are the inverted availabilities, with no start text.
     */
    private fun buildStateForChannel(
        channelServiceId: String,
        type: EpgArtwork
    ): BlackoutTvControlsStateImpl =
        channelsProvider.getContentDescription(channelServiceId).let {allowed->

            val isViewButtonsEnabled = type == EpgArtwork.PAST
            val isViewButtonsAvailable = isViewButtonsEnabled.ifElse(allowed.isCuAvailable, allowed.isSoAvailable)

            BlackoutTvControlsStateImpl(
                playerManageAction = CommonManageActionImpl(
                    isLiveEnabled = isViewButtonsAvailable,
                    isReplayEnabled = allowed.isLiveAvailable
                ),
                additionalManageAction = AdditionalManageActionImpl(
                    isSeekbarActivated = isViewButtonsAvailable
                ),
                message = mapBlackoutMessage(
                    blackout = BlackoutImpl(
                        blackoutSo = !allowed.isSoAvailable,
                        blackoutLive = !allowed.isLiveAvailable,
                        blackoutCu = !allowed.isCuAvailable
                    ),
                    programType = type
                )
            )

        }


    /**
     * Calls the mapper as a function with the blackout and program type. The result is null when
     * no message applies.
     */
    private fun mapBlackoutMessage(blackout: DateFormattable, programType: EpgArtwork) =
        blackoutToMessageMapper(
            BlackoutToMessageMapper.Input(
                blackout = blackout,
                programType = programType
            )
        )

    private fun buildStateForEpg(
        expirable: ExpirableBlackout,
        blackout: DateFormattable,
        programType: EpgArtwork
    ): BlackoutTvControlsStateImpl =
        (programType == EpgArtwork.PAST && expirable.isExpired).not().let { isViewButtonsEnabled ->
            BlackoutTvControlsStateImpl(
                playerManageAction = CommonManageActionImpl(
                    isLiveEnabled = isViewButtonsEnabled
                ),
                additionalManageAction = AdditionalManageActionImpl(
                    isQualityButtonEnabled = isViewButtonsEnabled,
                    isAudioAndSubtitlesButtonEnabled = isViewButtonsEnabled,
                    isSeekbarEnabled = isViewButtonsEnabled
                ),
                mapBlackoutMessage(
                    blackout = blackout,
                    programType = programType
                )
            )
        }

    override fun stateForBlackout(
        programType: EpgArtwork,
        blackout: DateFormattable,
        channel: Channel2?
    ): BlackoutTvControlsStateImpl {
        val isPast = programType == EpgArtwork.PAST

        // Branch order matters. BlackoutCuSo is tested before the DisplayableBlackout and
        // ExpirableBlackout interfaces, and DisplayableBlackout before ExpirableBlackout, so a
        // state matching several takes the first branch.
        return when (val state = blackout.rawValue) {
            // A disabled blackout turns off live, seekbar, quality and audio and subtitles, and
            // leaves replay on only for past programs. It is the only branch that records the
            // blackout label as start time text.
            BlackoutState.DisabledBlackout ->
                BlackoutTvControlsStateImpl(
                    playerManageAction = isPast.ifElse(
                        CommonManageActionImpl(
                            isLiveEnabled = false,
                            isReplayEnabled = true
                        ),
                        CommonManageActionImpl(
                            isLiveEnabled = false,
                            isReplayEnabled = false
                        )
                    ),
                    additionalManageAction = AdditionalManageActionImpl(
                        isSeekbarEnabled = false,
                        isAudioAndSubtitlesButtonEnabled = false,
                        isQualityButtonEnabled = false
                    ),
                blackoutStartTimeString = blackout.label,
                    message = mapBlackoutMessage(
                        blackout = blackout,
                        programType = programType
                    )
                )
            is BlackoutState.BlackoutCuSo -> {
                // Both ifElse arguments are built before the choice is made, so the mapper is
                // called for both. Past programs depend on expiry; other programs disable live and
                // seekbar activation.
                isPast.ifElse(
                    buildStateForEpg(
                        expirable = state,
                        blackout = blackout,
                        programType = programType
                    ),
                    BlackoutTvControlsStateImpl(
                        playerManageAction = CommonManageActionImpl(
                            isLiveEnabled = false
                        ),
                        additionalManageAction = AdditionalManageActionImpl(
                            isSeekbarActivated = false
                        ),
                        message = mapBlackoutMessage(
                            blackout = blackout,
                            programType = programType
                        )
                    )
                )
            }
            is DisplayableBlackout -> {
                // Live and seekbar activation are enabled only for past programs; the other flags
                // keep their defaults.
                BlackoutTvControlsStateImpl(
                    playerManageAction = CommonManageActionImpl(
                        isLiveEnabled = isPast
                    ),
                    additionalManageAction = AdditionalManageActionImpl(
                        isSeekbarActivated = isPast
                    ),
                    message = mapBlackoutMessage(
                        blackout = blackout,
                        programType = programType
                    )
                )
            }
            is ExpirableBlackout -> {
                buildStateForEpg(
                    expirable = state,
                    blackout = blackout,
                    programType = programType
                )
            }
            else -> {
                // A null channel or service id gives a default state instead of channel-based
                // flags.
                channel?.serviceID?.let {
                    buildStateForChannel(
                        channelServiceId = it,
                        type = programType
                    )
                } ?: BlackoutTvControlsStateImpl()
            }
        }
    }

    /**
     * No channel id, or no current event, gives the default state.
     */
    override fun stateForChannel(channel: Channel2) =
        channel.id?.let(epgProvider::findCurrentEvent)?.let { epgElement ->
            stateForBlackout(
                programType = EpgArtwork.CURRENT,
                blackout = epgElement,
                channel = channel
            )
        } ?: BlackoutTvControlsStateImpl()
}
