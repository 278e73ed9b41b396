/*
 * Chooses the message shown for a blackout from its raw state, routed by whether the program is
 * past, future or current. All three per-time helpers apply the same mapping, so the time type
 * only decides between a message and null.
 */
package blackout.tv

import app.velleDex.VelleDex
import app.epg.artwork.EpgArtwork
import app.util2.ifElse
import blackout.BlackoutState
import blackout.DateFormattable
import blackout.message.BlackoutToMessageMapper

class BlackoutMessageMapper : BlackoutToMessageMapper {

    private fun messageForCurrent(blackout: DateFormattable): VelleDex? {

        // DisabledBlackout and BlackoutCuSo get fixed messages. BlackoutCuImpl gets VelleDexFour
        // when its start time is null or empty, and otherwise VelleDexFive built from its replace
        // key and the blackout label. Any other state yields no message.
        return when (val state = blackout.rawValue) {
            BlackoutState.DisabledBlackout -> VelleDex.VelleDexTwo
            is BlackoutState.BlackoutCuSo -> VelleDex.VelleDexThree
            is BlackoutState.BlackoutCuImpl -> (state.startTime.isNullOrEmpty()).ifElse(
                VelleDex.VelleDexFour,
                VelleDex.VelleDexFive(state.replaceKey, blackout.label)
            )
            else -> null
        }
    }

    private fun messageForFuture(blackout: DateFormattable): VelleDex? {

        return when (val state = blackout.rawValue) {
            BlackoutState.DisabledBlackout -> VelleDex.VelleDexTwo
            is BlackoutState.BlackoutCuSo -> VelleDex.VelleDexThree
            is BlackoutState.BlackoutCuImpl -> (state.startTime.isNullOrEmpty()).ifElse(
                VelleDex.VelleDexFour,
                VelleDex.VelleDexFive(state.replaceKey, blackout.label)
            )
            else -> null
        }
    }

    private fun messageForPast(blackout: DateFormattable): VelleDex? {

        return when (val state = blackout.rawValue) {
            BlackoutState.DisabledBlackout -> VelleDex.VelleDexTwo
            is BlackoutState.BlackoutCuSo -> VelleDex.VelleDexThree
            is BlackoutState.BlackoutCuImpl -> (state.startTime.isNullOrEmpty()).ifElse(
                VelleDex.VelleDexFour,
                VelleDex.VelleDexFive(state.replaceKey, blackout.label)
            )
            else -> null
        }
    }

    override fun mapBlackout(value: BlackoutToMessageMapper.Input): VelleDex? {
        val (blackout, programType) = value
        // Any program type other than PAST, FUTURE or CURRENT yields null without inspecting the
        // blackout.
        return when (programType) {
            EpgArtwork.PAST -> messageForPast(blackout)
            EpgArtwork.FUTURE -> messageForFuture(blackout)
            EpgArtwork.CURRENT -> messageForCurrent(blackout)
            else -> null
        }
    }
}
