package app.adblock

import com.zenrorio.feature.streaming.vod.timestamp.StreamTimestamp
import com.zenrorio.vod.actions.model.StreamTimestampResp as VodStreamTimestamp

/**
 * Every call is dropped while an ad plays, so intervals are neither updated, selected nor skipped.
 * Updates sent during an ad are lost, not queued, and must be resent afterwards.
 */
class GuardedStreamTimestampController(
    private val isContentPlayingAd: () -> Boolean,
    onRewindContent: (Long) -> Unit,
    onStreamTimestampChanged: (StreamTimestamp?) -> Unit
) : StreamTimestampListener {

    private val streamController =
        StreamTimestampController(onRewindContent, onStreamTimestampChanged)

    companion object {
        private const val TAG = "StreamTimestampsAdBlockerController"
    }

    override fun clearCurrentTimestamp() {
        if (!isContentPlayingAd()) {
            streamController.clearCurrentTimestamp()
        }
    }

    override fun ignoreCurrentTimestamp() {
        if (!isContentPlayingAd()) {
            streamController.ignoreCurrentTimestamp()
        }
    }

    override fun updateTimestamps(streamTimestamps: List<VodStreamTimestamp>, contentEndTime: Long) {
        if (!isContentPlayingAd()) {
            streamController.updateTimestamps(streamTimestamps, contentEndTime)
        }
    }

    override fun onContentProgress(progressInSeconds: Long) {
        if (!isContentPlayingAd()) {
            streamController.onContentProgress(progressInSeconds)
        }
    }

    override fun skipCurrentTimestamp() {
        if (!isContentPlayingAd()) {
            streamController.skipCurrentTimestamp()
        }
    }
}
