/*
 * Closed set of player events: argument-free lifecycle signals as singleton objects, and data
 * classes carrying a duration or error details.
 */
package com.zenrorio.feature.streaming.base

sealed class PlayerEvent {
    object PLAYING_PREPARE : PlayerEvent()
    object PLAYING_STARTED : PlayerEvent()
    object PLAYING_PAUSED : PlayerEvent()
    object PLAYING_FINISHED : PlayerEvent()
    object VIDEO_BUFFER_FINISHED : PlayerEvent()

    data class EVENT_LENGTH_CHANGED(
        val durationInSeconds: Long,
        val isSuccess: Boolean = true
    ) : PlayerEvent()

    data class ERROR(val code: Int, val message: String?) : PlayerEvent()
    /**
     * Carries the Throwable itself, unlike ERROR's numeric code.
     */
    data class ERROR_WRAPPED(val cause: Throwable) : PlayerEvent()
}
