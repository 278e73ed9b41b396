/*
 * Parses ISO-8601 duration text into milliseconds, e.g. "PT1H30M" gives 5,400,000, with null for
 * malformed input.
 */
package com.zenrorio.common.model

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import java.util.concurrent.CancellationException
import org.threeten.bp.Duration

interface IsoTimeItem {
    fun map(value: String): Long? {
        val result: CoroutineResult<Duration> = try {
            CoroutineResult.Success(Duration.parse(value))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrNull()?.toMillis()
    }
}
