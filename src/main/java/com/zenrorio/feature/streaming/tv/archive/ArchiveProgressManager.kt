/*
 * Declares the contract for tracking archive playback position, with a listener told of progress,
 * program changes, jumps to live and blackout results.
 */
package com.zenrorio.feature.streaming.tv.archive

import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.tv.model.EpgEvent

interface ArchiveProgressManager {

    fun updateProgress(progressInSeconds: Long)

    var onProgressEventListener: OnProgressEventListener?

    interface OnProgressEventListener {

        fun onProgressChanged(progressInSeconds: Long)
        fun onPrepareNextVideo()
        fun jumpToLive()
        fun onArchiveBlackout(isBlockedByBlackout: Boolean, state: Blackout, program: EpgEvent)
    }
}
