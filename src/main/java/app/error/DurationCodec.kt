package app.error

import app.time.Mapper

/**
 * map turns duration text into display text; the other two methods convert to and from Long.
 */
interface DurationCodec : Mapper<String, String> {
    fun parseDuration(
        value: String
    ): Long

    fun formatDuration(value: Long): String
}
