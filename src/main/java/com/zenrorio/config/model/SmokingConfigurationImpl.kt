/*
 * Keeps start, duration and text as raw strings and derives the numeric start and duration on
 * every read by parsing the strings as ISO-8601 durations into whole seconds. A null string or any
 * parse failure is wrapped as a failure and replaced by a fixed default, while a
 * CancellationException is rethrown rather than swallowed.
 */
package com.zenrorio.config.model

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import org.threeten.bp.Duration
import java.util.concurrent.CancellationException

data class SmokingConfigurationImpl(
        override val start_2: String?,
        override val duration_2: String?,
        override val text: String?
) : SmokingConfiguration {

    // ISO-8601 duration in seconds; falls back to the default when missing or unparsable
    override val start: Long
        get() {
            val result = try {
                CoroutineResult.Success(start_2?.run { Duration.parse(this)?.seconds })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            // For example, "PT1M" yields 60, "PT1.5S" yields 1 because only whole seconds are
            // kept, and "abc" throws and yields 20.
            return result.getOrNull() ?: DEFAULT_START
        }

    override val duration: Long
        get() {
            val result = try {
                CoroutineResult.Success(duration_2?.run { Duration.parse(this)?.seconds })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            // For example, "PT8S" yields 8, and a null duration_2 also yields 8 through the
            // default.
            return result.getOrNull() ?: DEFAULT_DURATION
        }

    companion object {
        private const val DEFAULT_START = 20L
        private const val DEFAULT_DURATION = 8L

        /**
         * Builds a new instance on each access; its strings parse to 20 and 8, the same values as
         * the defaults.
         */
        val mock get() = SmokingConfigurationImpl("PT20S", "PT8S", "Курение вредит вашему здоровью!")
    }
}
