package app.adblock

import com.zenrorio.feature.streaming.vod.timestamp.StreamTimestamp
import com.zenrorio.vod.actions.model.StreamTimestampResp as VodStreamTimestamp

// Intro and recap ranges need an end time inside the content; the start time is optional.
private fun isInvalidEndedRange(startTime: Long?, endTime: Long?, contentEndTime: Long): Boolean {
    // With contentEndTime 1200, an end of 90 and no start is valid and becomes 0..90. An end of
    // 1300, or a start of 100 with an end of 90, is rejected. A start equal to the end passes but
    // matches no second.
    return endTime == null || endTime !in 0..contentEndTime ||
        startTime != null && startTime !in 0..contentEndTime ||
        startTime != null && endTime < startTime
}

// Credits ranges need a start time inside the content; the end time is optional.
private fun isInvalidStartedRange(startTime: Long?, endTime: Long?, contentEndTime: Long): Boolean {
    // With contentEndTime 1200, a start of 1100 and no end becomes 1100..1200.
    return startTime == null || startTime !in 0..contentEndTime ||
        endTime != null && endTime !in 0..contentEndTime ||
        endTime != null && endTime < startTime
}

private fun toIntroInterval(streamTimestamp: VodStreamTimestamp, contentEndTime: Long): StreamTimestamp? {
    if (isInvalidEndedRange(streamTimestamp.startTime, streamTimestamp.endTime, contentEndTime)) return null
    val startTime = streamTimestamp.startTime ?: 0L
    // Cannot throw: the check above rejects a null end.
    val endTime = streamTimestamp.endTime!!
    return StreamTimestamp.Intro(startTime, endTime)
}

private fun toCreditsInterval(streamTimestamp: VodStreamTimestamp, contentEndTime: Long): StreamTimestamp? {
    if (isInvalidStartedRange(streamTimestamp.startTime, streamTimestamp.endTime, contentEndTime)) return null
    // Cannot throw: the check above rejects a null start.
    val startTime = streamTimestamp.startTime!!
    val endTime = streamTimestamp.endTime ?: contentEndTime
    return StreamTimestamp.Credits(startTime, endTime)
}

private fun toRecapInterval(streamTimestamp: VodStreamTimestamp, contentEndTime: Long): StreamTimestamp? {
    if (isInvalidEndedRange(streamTimestamp.startTime, streamTimestamp.endTime, contentEndTime)) return null
    val startTime = streamTimestamp.startTime ?: 0L
    val endTime = streamTimestamp.endTime!!
    return StreamTimestamp.Recap(startTime, endTime)
}

fun VodStreamTimestamp.toTimestampInterval(contentEndTime: Long): StreamTimestamp? {
    // Types must match exactly in lower case. Unknown types give null and are dropped by the
    // caller's mapNotNull.
    return when (type) {
        "intro" -> toIntroInterval(this, contentEndTime)
        "credits" -> toCreditsInterval(this, contentEndTime)
        "recap" -> toRecapInterval(this, contentEndTime)
        else -> null
    }
}
