package com.zenrorio.feature.streaming.vod.timestamp

import com.zenrorio.vod.actions.model.StreamTimestampResp

/**
 * End is required and start is optional. Both must lie in 0..contentEndTime, and end must not be
 * before start. Example with contentEndTime 3600: start null and end 90 give 0..90, while end 4000
 * is rejected.
 */
private fun isNotValidObligatoryEndTime(startTime: Long?, endTime: Long?, contentEndTime: Long): Boolean =
    endTime == null
            || endTime !in 0..contentEndTime
            || (startTime != null && startTime !in 0..contentEndTime)
            || (startTime != null && endTime < startTime)

private fun StreamTimestampResp.toValidRecapTimestampOrNull(contentEndTime: Long): StreamTimestamp.Recap? =
    if (isNotValidObligatoryEndTime(startTime, endTime, contentEndTime)) {
        null
    } else {
        StreamTimestamp.Recap(startTime = startTime ?: 0, endTime = endTime!!)
    }

/**
 * Start is required. A missing end later becomes contentEndTime.
 */
private fun isNotValidObligatoryStartTime(startTime: Long?, endTime: Long?, contentEndTime: Long): Boolean =
    startTime == null
            || startTime !in 0..contentEndTime
            || (endTime != null && endTime !in 0..contentEndTime)
            || (endTime != null && endTime < startTime)

/**
 * Intro uses the same end-required rule as Recap.
 */
private fun StreamTimestampResp.toValidIntroTimestampOrNull(contentEndTime: Long): StreamTimestamp.Intro? =
    if (isNotValidObligatoryEndTime(startTime, endTime, contentEndTime)) {
        null
    } else {
        StreamTimestamp.Intro(startTime = startTime ?: 0, endTime = endTime!!)
    }

private fun StreamTimestampResp.toValidCreditsTimestampOrNull(contentEndTime: Long): StreamTimestamp.Credits? =
    if (isNotValidObligatoryStartTime(startTime, endTime, contentEndTime)) {
        null
    } else {
        StreamTimestamp.Credits(startTime = startTime!!, endTime = endTime ?: contentEndTime)
    }

/**
 * Type is matched exactly. Unknown types and invalid ranges become null and are dropped by
 * mapNotNull.
 */
fun StreamTimestampResp.toValidTimestampOrNull(contentEndTime: Long): StreamTimestamp? =
    when (type) {
        "intro" -> toValidIntroTimestampOrNull(contentEndTime)
        "recap" -> toValidRecapTimestampOrNull(contentEndTime)
        "credits" -> toValidCreditsTimestampOrNull(contentEndTime)
        else -> null
    }
