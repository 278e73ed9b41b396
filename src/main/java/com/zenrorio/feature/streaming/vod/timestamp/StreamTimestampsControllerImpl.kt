package com.zenrorio.feature.streaming.vod.timestamp

import com.zenrorio.util.Logger
import com.zenrorio.vod.actions.model.StreamTimestampResp

class StreamTimestampsControllerImpl(
    private val onRewindContent: (seekTo: Long) -> Unit,
    private val onStreamTimestampChanged: (StreamTimestamp?) -> Unit,
    private val logger: Logger
) : StreamTimestampsController {

    private var currentTimestamp: StreamTimestamp? = null
    private val timestampList = mutableListOf<StreamTimestamp>()

    /**
     * Start is inclusive and end is exclusive. For intro 10..40, progress 40 is outside it. If
     * entries overlap, the first one in list order wins. A zero-length entry never matches.
     */
    private fun findCurrentTimestamp(currentProgress: Long): StreamTimestamp? =
        timestampList.firstOrNull { timestamp ->
            currentProgress < timestamp.endTime && timestamp.startTime <= currentProgress
        }

    private fun onTimestampStartTimeReached(timestamp: StreamTimestamp) {
        currentTimestamp = timestamp
        onStreamTimestampChanged.invoke(timestamp)
    }

    private fun resetCurrentTimestamp() {
        logger.d(TAG, "resetCurrentTimestamp() called")

        // The listener is notified only when a timestamp was active, so repeated resets send no
        // duplicate null.
        if (currentTimestamp != null) {
            onStreamTimestampChanged.invoke(null)
            currentTimestamp = null
        }
    }

    override fun ignoreCurrentTimestamp() {
        logger.d(TAG, "ignoreCurrentTimestamp() called. Current timestamp is $currentTimestamp")
        // currentTimestamp is kept, so further progress inside the same range sees no change and
        // does not show it again. The state clears on leaving the range.
        onStreamTimestampChanged.invoke(null)
    }

    override fun onContentRewind() {
        logger.d(TAG, "onContentRewind() called")
        resetCurrentTimestamp()
    }

    override fun onContentUpdateProgress(progressInSeconds: Long) {
        val timestamp: StreamTimestamp? = findCurrentTimestamp(progressInSeconds)

        // Equal timestamps compare as equal (data class), so the callback fires only on a change,
        // not on every tick.
        if (timestamp != currentTimestamp) {
            logger.d(
                TAG,
                "onContentUpdateProgress() called with: progressInSeconds = $progressInSeconds current timestamp changed from $currentTimestamp to $timestamp",
            )
            if (timestamp == null) {
                resetCurrentTimestamp()
            } else {
                onTimestampStartTimeReached(timestamp)
            }
        }
    }

    override fun skipCurrentTimestamp() {
        logger.d(TAG, "skipCurrentTimestamp() called. Current timestamp is $currentTimestamp")
        // The seek goes to endTime before the reset. With no active timestamp, nothing seeks.
        currentTimestamp?.run { onRewindContent.invoke(endTime) }
        resetCurrentTimestamp()
    }

    override fun updateTimestamps(streamTimestamps: List<StreamTimestampResp>, contentEndTime: Long) {
        logger.d(TAG, "updateTimestamps() called with: streamTimestamps = $streamTimestamps, contentEndTime = $contentEndTime")
        // The list is replaced wholesale. currentTimestamp stays as it was until the next progress
        // update is checked against the new list.
        timestampList.clear()
        timestampList.addAll(streamTimestamps.mapNotNull { it.toValidTimestampOrNull(contentEndTime) })
    }

    private companion object {

        const val TAG = "StreamTimestampsController"
    }
}
