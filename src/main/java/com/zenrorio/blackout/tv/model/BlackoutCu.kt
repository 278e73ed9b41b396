/*
 * Shared contract for the Cu blackout states, including a started check.
 */
package com.zenrorio.blackout.tv.model

interface BlackoutCu {
    val startTime: String?
    val blockStartTime: String?
    val replaceKey: String
    val formatedIsoTime: Long?
    fun isBlackoutStarted(): Boolean
}
