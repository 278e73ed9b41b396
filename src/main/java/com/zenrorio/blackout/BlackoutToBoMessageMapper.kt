/*
 * Declares the contract that maps a blackout and its program time type, bundled together in Param,
 * to an optional BoMessages value.
 */
package com.zenrorio.blackout

import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.common.Mapper

interface BlackoutToBoMessageMapper : Mapper<BlackoutToBoMessageMapper.Param, BoMessages?> {
    data class Param(val blackout: Blackout, val programTimeType: ProgramTimeType)
}
