/*
 * Derives elapsed time, length and past, current or future status of a millisecond time span.
 */
package com.zenrorio.common.model

import com.zenrorio.blackout.tv.constant.ProgramTimeType

interface TimeProgressItem {
    val startTime: Long
    val endTime: Long

    val progress: Long
        get() = (System.currentTimeMillis() - startTime).coerceAtLeast(0L)

    val duration: Long
        get() = endTime - startTime

    val programTimeStartType: ProgramTimeType
        get() =
            when {
                // Boundaries count as current: a span ending or starting exactly now is neither
                // past nor future.
                endTime < System.currentTimeMillis() -> ProgramTimeType.PAST
                startTime > System.currentTimeMillis() -> ProgramTimeType.FUTURE
                else -> ProgramTimeType.CURRENT
            }
}
