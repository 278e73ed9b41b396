/*
 * Turns a VastCommon into a name-to-value parameter map, and in doing so turns the position in
 * seconds into a clock-style string.
 */
package com.zenrorio.feature.statistic.pages.advertisement

import java.util.concurrent.TimeUnit

const val TIME_FORMAT =
    "%02d:%02d:%02d"


// Formats a number of seconds as HH:MM:SS; negative values are returned as plain numbers.
private fun Long.toFormattedString(): String = if (this < 0) {
    this.toString()
} else {
    val h = TimeUnit.SECONDS.toHours(this)
    val m = TimeUnit.SECONDS.toMinutes(this) % 60
    // Hours are not wrapped at 24, so 3725 gives 01:02:05 and 90000 gives 25:00:00, and %02d lets
    // hours widen past two digits.
    val s = this % 60
    String.format(
        TIME_FORMAT,
        h, m, s
    )
}

/**
 * placeName and placeType are put into the map as enum values, not strings; position is the only
 * field that is formatted.
 */
fun VastCommon.toMap(): Map<String, Any?> = mapOf(
    "campaignId" to campaignId,
    "bannerId" to bannerId,
    "contentId" to contentId,
    "sequence" to sequence,
    "errorCode" to errorCode,
    "placeName" to placeName,
    "placeType" to placeType,
    "position" to position.toFormattedString(),
)
