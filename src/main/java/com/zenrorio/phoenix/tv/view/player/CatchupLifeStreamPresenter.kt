/*
 * Tracks the playback position within the current live or archived EPG event and turns it into
 * seek-bar values on a 0–100 scale. Callers set currentEvent and isArchive and feed positions
 * through updatePositionDuration or updateProgramProgress. prepareProgress and prepareToTimeString
 * then read that state to draw the bar and the time text. As the SeekBar listener, it keeps user
 * drags inside the part that has already aired, stores the new position in seconds and forwards it
 * to the TvSeekBarChangedListener. Near the end of a live event, or at end of data, it asks
 * OnNextProgramSoonStart for the next program. When the MDS connection comes back online during
 * archive playback, it reports a resume point through OnSignalLostListener.
 */
package com.zenrorio.phoenix.tv.view.player

import android.graphics.drawable.Drawable
import android.widget.SeekBar

import com.zenrorio.core.mds.api.MdsConnectionState
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.phoenix.helpers.OttSignalStatusHelper
import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.phoenix.tv.utils.TimeUtils
import com.zenrorio.tricoloronline.R

import io.reactivex.functions.Consumer

class CatchupLifeStreamPresenter(
        private val onNextProgramSoonStart: OnNextProgramSoonStart,
        private val onRewindNextProgramSoonStart: RewindNextProgramSoonStart,
        private val onSeekBarChangeListener: PlayerFragmentPresenter.TvSeekBarChangedListener,
        private val onSignalLostListener: OnSignalLostListener
) : SeekBar.OnSeekBarChangeListener {

    companion object {
        val TAG: String = CatchupLifeStreamPresenter::class.java.simpleName;
    }

    lateinit var channel: Channel
    /**
     * Last bar position (0–100) seen by onProgressChanged; used to tell drag direction and to
     * compute the resume point after the signal returns.
     */
    private var lastProgress: Int = 0
    /**
     * Event length in seconds, as set by updatePositionDuration.
     */
    private var duration: Int = 0
        private set
    /**
     * Position in seconds from the event start; in live mode, 0 means the bar follows wall-clock
     * time instead.
     */
    var progress: Int = 0
        set(value) {
            field = value
        }
    var currentEvent: EpgEvent? = null
    var isArchive: Boolean = false

    private val millisecondInSecond = 1000
    private val seekBarMaximumValue = 100
    /**
     * Distance below 100 at which a live event counts as finished, so the next program is
     * requested.
     */
    private val percentToLoadNewProgram = (0.01).toFloat()
    private val isTimeProgressEnabled = true

    init {
        OttSignalStatusHelper.getInstance().subScribeToStatusObservable(Consumer{ status ->
            App.logger.d(TAG, "PROGRESS = $lastProgress")
            // Resume point in milliseconds, e.g. lastProgress 50 with duration 3600 s gives
            // 50*3600000/100 = 1800000.
            if (isArchive && status == MdsConnectionState.ONLINE) onSignalLostListener.onSignalRestore(lastProgress * (duration * millisecondInSecond) / seekBarMaximumValue)
        })
    }



    // LIVE SEEK BAR TIME AND PROGRESS CALCULATIONS

    fun prepareToTimeString(epgEvent: EpgEvent) = TimeUtils.formatDateMilisPastLeftUTC(
            epgEvent.endTime - epgEvent.startTime,
            if (isArchive)
                progress.toLong().times(millisecondInSecond)
            else
                System.currentTimeMillis() - epgEvent.startTime)


    /**
     * Example: a 3600000 ms event that started 1800000 ms ago gives 50 for live with progress 0
     * and loaded 50; in archive, progress 900 s gives 900*1000/3600000*100 = 25.
     */
    fun prepareProgress(epgEvent: EpgEvent): SeekBarValues {
        val eventDuration = (epgEvent.endTime - epgEvent.startTime).toFloat()
        val wholeFromStart = (System.currentTimeMillis() - epgEvent.startTime).toFloat()
        // Clamped so an event whose end time has passed never shows past 100.
        val newCurrentTime = if (wholeFromStart > eventDuration) eventDuration else wholeFromStart
        val progressCaluated = if (progress == 0 && !isArchive) {
            newCurrentTime / eventDuration * seekBarMaximumValue.toFloat()
        } else {
            progress * millisecondInSecond / eventDuration * seekBarMaximumValue.toFloat()
        }

        val loadedBuffering = if (newCurrentTime >= eventDuration) {
            seekBarMaximumValue.toFloat()
        } else {
            seekBarMaximumValue * (newCurrentTime / eventDuration)
        }

        // Only live playback triggers this, and it fires on every call while within the threshold.
        if (!isArchive && seekBarMaximumValue.minus(progressCaluated) <= percentToLoadNewProgram) {
            onNextProgramSoonStart.onNextProgramStart(
                    epgEvent.channelID,
                    epgEvent.endTime)
        }

        return SeekBarValues(progressCaluated, loadedBuffering)
    }


    /**
     * Does nothing when no event is set.
     */
    fun eodReached() {
        currentEvent?.run {
            App.logger.d(TAG, "eod reached")
            onNextProgramSoonStart.onNextProgramStart(channelID, endTime)
        }
    }

    /**
     * next program start action
     */
    fun proceedOnNextProgramSoonStart(epgEvent: EpgEvent) {
        onRewindNextProgramSoonStart.onRewindNextProgramStart(epgEvent.channelID, epgEvent.endTime)
    }

    /**
     * previous program start action
     */
    fun proceedOnPrefProgramSoonStart(epgEvent: EpgEvent) {
        onRewindNextProgramSoonStart.onRewindPrefProgramStart(epgEvent.channelID,epgEvent.startTime)
    }


    /**
     * With duration reset to 0, a signal restore before the next updatePositionDuration reports
     * position 0.
     */
    fun cleanupNext() {
        progress = 0
        duration = 0
        currentEvent = null
    }

    fun updatePositionDuration(position: Int, durationInSeconds: Int) {
        App.logger.d(TAG, "updateTimer: max 100 position $position durationInSeconds: $durationInSeconds")
        progress = position
        duration = durationInSeconds
    }

    /**
     * Only user moves are handled, but lastProgress is updated on every call unless the early
     * return below is taken.
     */
    override fun onProgressChanged(seekBar: SeekBar, progressPosition: Int, fromUser: Boolean) {
        if (fromUser) {
            App.logger.d(TAG, "onProgressChanged: set seekBar progress ${seekBar.progress}, progressPosition $progressPosition, diff is : ${lastProgress - progressPosition}")

            currentEvent?.run {
                val eventDuration = (endTime - startTime).toFloat()
                val wholeFromStart = (System.currentTimeMillis() - startTime).toFloat()
                val newCurrentTime =  if (wholeFromStart > eventDuration) eventDuration else wholeFromStart
                // in that case we check if the thumb out of bounds of buffered progress
                val calculatedProgress = (seekBar.progress * eventDuration / (seekBarMaximumValue)).toInt()
                val calculatedProgressInSeconds = calculatedProgress
                updateThumb(fromUser, progressPosition, seekBar, this, calculatedProgress)
                // Seeking beyond what has aired snaps the thumb back to the buffered mark; a
                // single step forward from the last position asks to switch to live.
                if (calculatedProgressInSeconds > newCurrentTime) {
                    App.logger.d(TAG, "seekBar position > loaded")
                    seekBar.progress = seekBar.secondaryProgress
                    if (lastProgress == progressPosition - 1) {
                        App.logger.d(TAG, "seekBar position lastProgress != progressPosition")
                        onSeekBarChangeListener.onProgressChangedToLive(true)
                    }
                    // This returns from onProgressChanged itself, because run is inline, so
                    // lastProgress keeps its previous value.
                    return
                } else {
                    // if seek bar don't move back
                    if (seekBar.progress >= 0) {
                        if (currentEvent != null) {
                            App.logger.d(TAG, "seekBar position progress >= 0")
                            // Seconds from the start, e.g. 3600000/1000*25/100 = 900 for bar 25.
                            val position: Int = (eventDuration / millisecondInSecond * (seekBar.progress) / (seekBarMaximumValue)).toInt()
                            progress = position
                            onSeekBarChangeListener.onProgressChanged(seekBar, calculatedProgress, fromUser, this)
                        }
                    } else {
                        currentEvent?.run {
                            onSeekBarChangeListener.forcePrevEvent(this)
                        }
                    }
                }
            }
        }
        lastProgress = progressPosition
    }

    /**
     * Picks the rewind icon when moving backward and the forward icon otherwise; the seek bar must
     * be a CustomSeekBar, which draws the thumb for the absolute time startTime + position.
     */
    private fun updateThumb(fromUser: Boolean,
                            progressPosition: Int,
                            seekBar: SeekBar,
                            event: EpgEvent,
                            position: Int) {
        var drawable: Drawable? = null
        if (fromUser) {
            drawable = if (lastProgress > progressPosition)
                ResourceHelper.getDrawable(R.drawable.seek_bar_focused_thumb_rewind)
            else ResourceHelper.getDrawable(R.drawable.seek_bar_focused_thumb_rewind_forward)
        }
        (seekBar as CustomSeekBar).apply {
            thumb = if (isTimeProgressEnabled)
                seekBar.getThumb(event.startTime + position, drawable)
            else drawable
        }
    }


    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        onSeekBarChangeListener.onStartTrackingTouch(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        onSeekBarChangeListener.onStopTrackingTouch(seekBar)
    }

    private val oneChunkDuration = 10
    private val oneChunkDurationImMillis = millisecondInSecond * oneChunkDuration
    fun updateProgramProgress(secondOffset: Int) {
        currentEvent?.run {
            // Example: a 3600000 ms event with secondOffset 5 gives 3600000*5/10000 = 1800.
            progress = ((endTime - startTime) * secondOffset / oneChunkDurationImMillis).toInt()
        }

    }

    interface OnNextProgramSoonStart {
        fun onNextProgramStart(channelID: String?, endTime: Long)
    }

    interface RewindNextProgramSoonStart {
        fun onRewindNextProgramStart(channelID: String?, endTime: Long)
        fun onRewindPrefProgramStart(channelID: String?, startTime: Long)
    }

    interface OnSignalLostListener {
        fun onSignalLost(progress: Int)
        fun onSignalRestore(progress: Int)
    }

    /**
     * Both values are on the 0–100 bar scale: the thumb position and the aired (secondary) mark.
     */
    class SeekBarValues (val progress: Float, val loaded: Float)
}
