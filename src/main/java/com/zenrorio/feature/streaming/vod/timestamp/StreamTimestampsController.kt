package com.zenrorio.feature.streaming.vod.timestamp

import com.zenrorio.vod.actions.model.StreamTimestampResp

/**
 * Progress is in seconds. contentEndTime bounds every timestamp.
 */
interface StreamTimestampsController {

    fun ignoreCurrentTimestamp()

    fun onContentRewind()

    fun onContentUpdateProgress(progressInSeconds: Long)

    fun skipCurrentTimestamp()

    fun updateTimestamps(streamTimestamps: List<StreamTimestampResp>, contentEndTime: Long)
}
