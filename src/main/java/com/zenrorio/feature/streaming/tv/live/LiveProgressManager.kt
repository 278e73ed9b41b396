/*
 * Declares the contract for generating live playback progress, with start and stop calls and a
 * listener told of progress, finished programs and blackouts.
 */
package com.zenrorio.feature.streaming.tv.live

import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.tv.model.EpgEvent

interface LiveProgressManager {

    fun startProgressGeneration()
    fun stopGeneration()

    var onProgressEventListener: OnProgressEventListener?

    interface OnProgressEventListener {

        fun onProgressChanged(progressInSeconds: Long)
        fun onProgramFinished()
        fun onLiveBlackout(state: Blackout, program: EpgEvent)
    }
}
