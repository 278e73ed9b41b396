package app.error

import com.zenrorio.R
import app.common.android.ResourceHelper
import org.threeten.bp.Duration as IsoDuration
import java.util.concurrent.CancellationException

/**
 * Parses durations and formats them as hours and minutes.
 *
 * This class does NOT contain any UI string. All labels come from the Android
 * `strings.xml` resources provided by [ResourceHelper].
 */
class LocalizedDurationCodec(
    private val resourcesProvider: ResourceHelper
) : DurationCodec {

    /**
     * Extracts hours and remaining minutes and formats them using Android resources.
     */
    private fun formatDurationParts(duration: IsoDuration): String {
        val out = StringBuilder()

        val hoursTotal = duration.toHours()
        // Minutes are what remains after the whole hours, e.g. 135 minutes gives 2 hours and 15
        // minutes.
        val minutesTotal = duration.minusHours(hoursTotal).toMinutes()

        // Use string resources only
        if (hoursTotal > 0) {
            out.append(
                resourcesProvider.getFormattedString(
                    R.string.duration_hours_short,
                    hoursTotal.toString()
                )
            )
        }
        // Zero parts are skipped, so a duration under one minute formats as an empty string.
        if (minutesTotal > 0) {
            out.append(
                resourcesProvider.getFormattedString(
                    R.string.duration_minutes_short,
                    minutesTotal.toString()
                )
            )
        }

        return out.toString()
    }

    /**
     * Parses a duration string into its numeric value (no formatting).
     */
    override fun parseDuration(value: String): Long =
        IsoDuration.parse(value).toMillis()

    /**
     * Unlike parseDuration, which lets parse errors propagate, both formatting paths return empty
     * text on any failure.
     */
    override fun formatDuration(value: Long): String =
        try {
            val duration = IsoDuration.ofMillis(value)
            formatDurationParts(duration)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the catch-all below does not swallow coroutine
            // cancellation.
            throw e
        } catch (e: Throwable) {
            ""
        }

    /**
     * Parses the duration string and formats it for UI display.
     */
    override fun map(value: String): String =
        try {
            val duration = IsoDuration.parse(value)
            formatDurationParts(duration)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ""
        }
}
