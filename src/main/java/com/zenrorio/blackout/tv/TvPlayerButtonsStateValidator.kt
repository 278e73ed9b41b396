/*
 * Builds a BlackoutTvControlsState through two invoke overloads: one takes a program time type, a
 * blackout and an optional channel, the other takes a channel alone.
 */
package com.zenrorio.blackout.tv

import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.blackout.tv.model.BlackoutTvControlsState
import com.zenrorio.tv.model.Channel

interface TvPlayerButtonsStateValidator {
    operator fun invoke(programType: ProgramTimeType, blackout: Blackout, channel: Channel?): BlackoutTvControlsState
    operator fun invoke(channel: Channel): BlackoutTvControlsState
}
