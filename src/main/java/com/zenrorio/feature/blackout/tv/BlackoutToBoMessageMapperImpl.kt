/*
 * Chooses the user-facing blackout message for a program from its blackout state and time type.
 * map unpacks the Param and dispatches to one helper per time type. All three helpers map states
 * the same way: VelleDex2 for BlackoutLive, VelleDex3 for BlackoutCuSo, VelleDex4 or VelleDex5 for
 * BlackoutCuImpl depending on its start time, and null for any other state.
 */
package com.zenrorio.feature.blackout.tv

import com.zenrorio.blackout.BlackoutToBoMessageMapper
import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.blackout.tv.model.BlackoutState.BlackoutCuImpl
import com.zenrorio.blackout.tv.model.BlackoutState.BlackoutCuSo
import com.zenrorio.blackout.tv.model.BlackoutState.BlackoutLive
import com.zenrorio.kotlinutil.extensions.then

internal class BlackoutToBoMessageMapperImpl : BlackoutToBoMessageMapper {

    private fun checkForCurrentBoMessage(blackout: Blackout): BoMessages? =
        when (val blackoutState = blackout.blackoutState) {
            BlackoutLive -> BoMessages.VelleDex2

            is BlackoutCuSo -> {
                BoMessages.VelleDex3
            }

            is BlackoutCuImpl -> {
                // A null or empty start time gives VelleDex4. Otherwise VelleDex5 carries replaceKey
                // and the formatted start time.
                blackoutState.startTime.isNullOrEmpty().then(
                    BoMessages.VelleDex4,
                    BoMessages.VelleDex5(
                        blackoutState.replaceKey,
                        blackout.blackoutStartTimeString
                    )
                )
            }

            else -> null
        }

    private fun checkForFutureBoMessage(blackout: Blackout): BoMessages? =
        when (val blackoutState = blackout.blackoutState) {
            BlackoutLive -> BoMessages.VelleDex2

            is BlackoutCuSo -> {
                BoMessages.VelleDex3
            }

            is BlackoutCuImpl -> {
                // This is the same rule as the CURRENT case. VelleDex5 is used only when the state
                // has a non-empty start time, and it takes its time text from the Blackout, not
                // from the state.
                blackoutState.startTime.isNullOrEmpty().then(
                    BoMessages.VelleDex4,
                    BoMessages.VelleDex5(
                        blackoutState.replaceKey,
                        blackout.blackoutStartTimeString
                    )
                )
            }

            else -> null
        }

    private fun checkForPastBoMessage(blackout: Blackout): BoMessages? =
        when (val blackoutState = blackout.blackoutState) {
            BlackoutLive -> BoMessages.VelleDex2

            is BlackoutCuSo -> {
                BoMessages.VelleDex3
            }

            is BlackoutCuImpl -> {
                // PAST uses the identical BlackoutCuImpl rule, so a missing start time yields
                // VelleDex4 here too.
                blackoutState.startTime.isNullOrEmpty().then(
                    BoMessages.VelleDex4,
                    BoMessages.VelleDex5(
                        blackoutState.replaceKey,
                        blackout.blackoutStartTimeString
                    )
                )
            }

            else -> null
        }

    /**
     * Any time type other than PAST, FUTURE and CURRENT yields null, so callers must handle a
     * missing message.
     */
    override fun map(value: BlackoutToBoMessageMapper.Param): BoMessages? {
        // Destructures Param in declaration order: the blackout first, then the time type.
        val (blackout, type) = value
        return when (type) {
            ProgramTimeType.PAST -> checkForPastBoMessage(blackout)

            ProgramTimeType.FUTURE -> checkForFutureBoMessage(blackout)

            ProgramTimeType.CURRENT -> checkForCurrentBoMessage(blackout)

            else -> null
        }
    }
}
