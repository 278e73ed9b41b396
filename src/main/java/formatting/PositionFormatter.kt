package formatting

import java.util.Locale

/**
 * Writes a playback position given in seconds as the player shows it: "1:02:05", or "2:05" under an
 * hour.
 */
class PositionFormatter {

    fun format(positionInSeconds: Long): String {
        val hours = positionInSeconds / 3600
        val minutes = positionInSeconds % 3600 / 60
        val seconds = positionInSeconds % 60
        return if (hours == 0L) {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        } else {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        }
    }
}
