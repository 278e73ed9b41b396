/*
 * Derives an hour-based timezone suffix from the device's current default offset.
 */
package com.zenrorio.common

import com.zenrorio.kotlinutil.extensions.then
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Timezone interactor implementation.
 */
internal class TimezoneInteractorImpl : TimezoneInteractor {

    /**
     * Hour conversion truncates toward zero, so a +5:30 offset (19,800,000 ms) becomes 5 before
     * the positive check.
     */
    override fun getTimezonePostfix(): String =
        TimeZone.getDefault().getOffset(System.currentTimeMillis()).toLong().let { time ->
            TimeUnit.HOURS.convert(time, TimeUnit.MILLISECONDS).let { hour ->
                (hour > 0).then("+$hour", "")
            }
        }

}
