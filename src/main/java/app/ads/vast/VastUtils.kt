/*
 * Flattens VastCommon into an event parameter map, keeping nullable values as nulls and rendering
 * position as a clock string.
 */
package app.ads.vast

import java.util.concurrent.TimeUnit

/**
 * Splits a non-negative value into HH:MM:SS, e.g. 3725 gives "01:02:05"; a negative input is
 * returned as its plain number.
 */
private fun formatDuration(milliseconds: Long): String {
    return if (milliseconds < 0)
        milliseconds.toString()
    else
        String.format(
            "%02d:%02d:%02d",
            TimeUnit.SECONDS.toHours(milliseconds),
            TimeUnit.SECONDS.toMinutes(milliseconds) % 60,
            milliseconds % 60
        )
}

fun VastCommon.toMap() = mapOf(
    "campaignId" to campaignId,
    "bannerId" to bannerId,
    "contentId" to contentId,
    "sequence" to sequence,
    "errorCode" to errorCode,
    "placeName" to placeName,
    "placeType" to placeType,
    "position" to position?.let { formatDuration(it) },
    "adPosition" to adPosition,
    "adViewingTime" to adViewWingTime,
    "errorText" to errorText

)
