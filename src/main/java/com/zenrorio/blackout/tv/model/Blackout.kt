/*
 * Describes a blackout with three flags and a raw start string, and default getters derive
 * everything else from them. The string is parsed as UTC into epoch millis, which are then
 * reformatted for display. The flags are classified through BlackoutState.getBlackoutState.
 * Nothing is cached, so every access parses and classifies again.
 */
package com.zenrorio.blackout.tv.model

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException

interface Blackout  {
    val blackoutLive: Boolean
    val blackoutCu: Boolean
    val blackoutSo: Boolean
    val blackoutCuStart: String?

    val blackoutCuStartTime: Long?
        get() = blackoutCuStart?.formatTime()

    val blackoutState: BlackoutState
        get() = BlackoutState.getBlackoutState(this)

    val blackoutStartTimeString: String?
        get() = blackoutCuStartTime?.formatTimeToString()

    /**
     * True only when blackoutLive is set, because that flag outranks all others in the
     * classification.
     */
    fun isFullBlackout() = blackoutState == BlackoutState.BlackoutLive

    // Parses the raw UTC timestamp; cancellation is rethrown, other failures yield null
    private fun String.formatTime(): Long? {
        val format = SimpleDateFormat(getRawFormat(), Locale.getDefault()).apply {
            // The 'Z' in the pattern is a quoted literal, so no offset is read from the text.
            // Forcing UTC keeps parsing independent of the device zone.
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val result: CoroutineResult<Long> = try {
            CoroutineResult.Success(format.parse(this)?.time ?: 0L)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrNull()
    }

    /**
     * No zone is set here, so the default zone applies: a 12:00 UTC start shows as 13:00 where the
     * default zone is UTC+1.
     */
    private fun Long.formatTimeToString(): String? {
        val result: CoroutineResult<String> = try {
            CoroutineResult.Success(SimpleDateFormat(getShowFormat(), Locale.getDefault()).format(Date(this)))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrNull()
    }

    private fun getRawFormat(): String = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    private fun getShowFormat() = "HH:mm dd.MM.yyyy"
}
