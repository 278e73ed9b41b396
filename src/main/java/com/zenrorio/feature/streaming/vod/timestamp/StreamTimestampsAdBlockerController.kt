package com.zenrorio.feature.streaming.vod.timestamp

import com.zenrorio.util.Logger
import com.zenrorio.vod.actions.model.StreamTimestampResp

/**
 * isContentPlayingAd is checked on every call. While it returns true, calls are dropped, not
 * queued, and the base controller keeps its previous state.
 */
class StreamTimestampsAdBlockerController(
    private val isContentPlayingAd: () -> Boolean,
    private val logger: Logger,
    onRewindContent: (seekTo: Long) -> Unit,
    onStreamTimestampChanged: (StreamTimestamp?) -> Unit
) : StreamTimestampsController {

    private val baseController =
        StreamTimestampsControllerImpl(onRewindContent, onStreamTimestampChanged, logger)

    override fun ignoreCurrentTimestamp() =
        if (isContentPlayingAd.invoke()) {
            logger.d(TAG, "ignoreCurrentTimestamp() ignoring. Reason: ad playing")
        } else {
            baseController.ignoreCurrentTimestamp()
        }

    override fun onContentRewind() =
        if (isContentPlayingAd.invoke()) {
            logger.d(TAG, "onContentRewind() ignoring. Reason: ad playing")
        } else {
            baseController.onContentRewind()
        }

    override fun onContentUpdateProgress(progressInSeconds: Long) =
        if (isContentPlayingAd.invoke()) {
            logger.d(TAG, "onContentUpdateProgress() ignoring. Reason: ad playing")
        } else {
            baseController.onContentUpdateProgress(progressInSeconds)
        }

    override fun skipCurrentTimestamp() =
        if (isContentPlayingAd.invoke()) {
            logger.d(TAG, "skipCurrentTimestamp() ignoring. Reason: ad playing")
        } else {
            baseController.skipCurrentTimestamp()
        }

    /**
     * Timestamps sent during an ad are lost. The base controller keeps the list it had before,
     * until the next update arrives outside an ad.
     */
    override fun updateTimestamps(streamTimestamps: List<StreamTimestampResp>, contentEndTime: Long) =
        if (isContentPlayingAd.invoke()) {
            logger.d(TAG, "updateTimestamps() ignoring. Reason: ad playing")
        } else {
            baseController.updateTimestamps(streamTimestamps, contentEndTime)
        }

    private companion object {
        const val TAG = "StreamTimestampsAdBlockerController"
    }
}
