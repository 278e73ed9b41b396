/*
 * Turns player progress into absolute archive seconds for the current EPG program held in the
 * shared params and reports it to one listener. Each updateProgress call sets the position, may
 * switch to the queued next program when progress is zero, reports progress, rechecks blackout,
 * then asks for a jump to live if start-over is disabled.
 */
package com.zenrorio.feature.streaming.tv.archive

import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.feature.streaming.tv.TvPlayerParams
import com.zenrorio.tv.model.EpgEvent
import java.util.concurrent.TimeUnit

class ArchiveProgressManagerImpl(
    private val params: TvPlayerParams,
    private val blackoutStateValidator: BlackoutStateValidator
) : ArchiveProgressManager {

    override var onProgressEventListener: ArchiveProgressManager.OnProgressEventListener? = null

    /**
     * Reports the blackout result for whichever program is current after any switch; nothing
     * happens without a current program or a listener.
     */
    private fun checkBlackout() {
        params.currentEpgEvent?.let { currentEpgEvent ->
            onProgressEventListener?.let { eventListener ->
                eventListener.onArchiveBlackout(
                    blackoutStateValidator.isBlackout(
                        currentEpgEvent.programTimeStartType,
                        currentEpgEvent as Blackout,
                        params.channel.serviceID.orEmpty(),
                        false
                    ),
                    currentEpgEvent,
                    currentEpgEvent
                )
            }
        }
    }

    /**
     * Returns true only when a queued next program has become current at progress zero and
     * start-over is disabled for it; in that case onPrepareNextVideo is not called.
     */
    private fun dispatchVideoStarted(progress: Long): Boolean {
        if (params.nextEpgEvent == null || progress != 0L) {
            return false
        }

        // moving to next program
        params.currentEpgEvent = params.nextEpgEvent
        params.nextEpgEvent = null

        params.currentEpgEvent?.let { currentEpgEvent ->
            params.currentArchProgressInSeconds =
                TimeUnit.MILLISECONDS.toSeconds(currentEpgEvent.startTime)
            if (currentEpgEvent.endTime < System.currentTimeMillis()) {
                // program has already ended
                params.currentLiveProgressInSeconds = 0
            }
        }

        val hasBlackout = params.currentEpgEvent?.let { event ->
            blackoutStateValidator.isStartOverDisabled(
                event.programTimeStartType,
                event as Blackout,
                params.channel.serviceID.orEmpty()
            )
        } ?: false
        if (hasBlackout) {
            return true
        }

        onProgressEventListener?.onPrepareNextVideo()

        return false
    }

    override fun updateProgress(progressInSeconds: Long) {
        // Example: a startTime of 1,000,000 ms and progress 30 give 1,030 seconds; if
        // dispatchVideoStarted switches programs, it overwrites this with the new start.
        params.currentEpgEvent?.let { epgEvent ->
            params.currentArchProgressInSeconds =
                TimeUnit.MILLISECONDS.toSeconds(epgEvent.startTime) + progressInSeconds

            val hasToJumpToLive = dispatchVideoStarted(progressInSeconds)

            onProgressEventListener?.onProgressChanged(params.currentArchProgressInSeconds)

            checkBlackout()

            // jumpToLive runs only after progress and blackout have been reported for the new
            // program.
            if (hasToJumpToLive) {
                onProgressEventListener?.jumpToLive()
            }
        }
    }
}
