/*
 * Takes a stream's timestamps and the content's progress, and skips, ignores or clears the current
 * timestamp.
 */
package app.adblock

import com.zenrorio.vod.actions.model.StreamTimestampResp

interface StreamTimestampListener {
    fun clearCurrentTimestamp()
    fun ignoreCurrentTimestamp()
    fun updateTimestamps(streamTimestamps: List<StreamTimestampResp>, contentEndTime: Long)
    fun onContentProgress(progressInSeconds: Long)
    fun skipCurrentTimestamp()
}
