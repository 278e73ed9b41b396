/*
 * Declares a string mapper that also converts durations between text and Long.
 */
package app.error

import com.zenrorio.common.Mapper

interface DurationCodec : Mapper<String, String> {
    fun parseDuration(
        value: String
    ): Long

    fun formatDuration(value: Long): String
}
