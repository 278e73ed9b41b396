package com.zenrorio.common

/**
 * Interface that offers timezone related information.
 */
interface TimezoneInteractor {
    /**
     * For example "+3", or an empty string when the offset isn't positive.
     */
    fun getTimezonePostfix(): String
}
