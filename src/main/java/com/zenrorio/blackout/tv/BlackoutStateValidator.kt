/*
 * Declares blackout, live and start-over checks keyed by a channel service id. The first two
 * accept a null program type and a null blackout plus an isLive flag, and start-over needs both
 * non-null. Two Throwable types are nested here too.
 */
package com.zenrorio.blackout.tv

import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout

interface BlackoutStateValidator {
    fun isBlackout(programTimeType: ProgramTimeType?, blackout: Blackout?, channelServiceid: String, isLive: Boolean): Boolean
    fun isLiveDisabled(programTimeType: ProgramTimeType?, blackout: Blackout?, channelServiceid: String, isLive: Boolean): Boolean
    fun isStartOverDisabled(programTimeType: ProgramTimeType, blackout: Blackout, channelServiceId: String): Boolean
    class BlackOutError : Throwable()
    class BlackOutStartOverError : Throwable()
}
