/*
 * Tracks the playback position inside a channel's current EPG event, in seconds, for a seek bar.
 * In live mode the position comes from the wall clock since the event started; in archive mode it
 * comes from the stored progress set by updatePositionDuration or updateProgramProgress. User
 * drags on a CustomSeekBar go through onProgressChanged. Positions past the live edge snap back to
 * live, in-range positions go to the seek listener in milliseconds, and negative positions ask for
 * the previous event. While dragging, an interval grows the bar's key step, and a one-second timer
 * that each drag change restarts disposes that interval.
 */
package com.zenrorio.phoenix.tv.view.player

import android.widget.SeekBar
import com.zenrorio.core.mds.api.MdsConnectionState
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.phoenix.helpers.OttSignalStatusHelper
import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.phoenix.tv.utils.TimeUtils
import com.zenrorio.phoenix.util.logd
import com.zenrorio.tricoloronline.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CatchupLifeStreamPresenter_ver2(
    private val onNextProgramSoonStart: OnNextProgramSoonStart,
    private val onRewindNextProgramSoonStart: RewindNextProgramSoonStart,
    private val onSeekBarChangeListener: PlayerFragmentPresenter.TvSeekBarChangedListener,
    private val onSignalLostListener: OnSignalLostListener,

    ) : SeekBar.OnSeekBarChangeListener {
    private val millisecondInSecond = 1000
    /**
     * Seconds before a live event's end at which prepareProgress asks for the next program.
     */
    private val secondsLoadNewProgram = 10f
    /**
     * Chooses where positions come from: the clock when false, the stored progress field when
     * true.
     */
    var isArchive = false
    var progress = 0
    private var duration = 0
    /**
     * Seek bar position from the previous onProgressChanged call; used for the thumb direction and
     * reported on signal changes.
     */
    private var lastProgress = 0
    var lastTimeCalledOnProgressChanged = 0L
    var currentEvent: EpgEvent? = null
    lateinit var channel: Channel
    var incrementDisposable: Disposable? = null
    var timerDisposable: Disposable? = null

    /**
     * ONLINE counts as a restore and every other state as a loss; status changes are ignored
     * outside archive mode.
     */
    init {
        OttSignalStatusHelper.getInstance().subScribeToStatusObservable {
            App.logger.d(TAG, "PROGRESS = $lastProgress")
            if (isArchive) {
                if (it == MdsConnectionState.ONLINE) {
                    onSignalLostListener.onSignalRestore(lastProgress)
                } else {
                    onSignalLostListener.onSignalLost(lastProgress)
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        TODO("not implemented")
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        TODO("not implemented")
    }

    /**
     * Because every user change disposes the old timer and starts a new one, the incrementer is
     * stopped only after one second with no further changes.
     */
    internal val delayBeforeTimerReleaseIncrement = 1000L

    // Stops the incrementer once seeking pauses for a while
    val timer: (SeekBar) -> Disposable = { seekBar ->
        Observable.timer(delayBeforeTimerReleaseIncrement, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { incrementDisposable?.dispose() }
    }

    /**
     * Caps the key step at three times minIncrement.
     */
    internal val maximumIncrementCount = 3L
    internal val delayBetweenIncrement = 1L
    internal val delayBeforeIncrementStart = 3L

    // Grows the key step while seeking continues, resets it to the minimum when disposed
    val incrementer: (CustomSeekBar) -> Disposable = { seekbar ->
        Observable.interval(delayBeforeIncrementStart, delayBetweenIncrement, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose { seekbar.keyProgressIncrement = seekbar.minIncrement }
            .subscribe {
                // With minIncrement 10, the first tick after 3 s makes the step 20 and the next
                // makes it 30. After that, 30 < 30 fails and the step stays at 30.
                if (seekbar.keyProgressIncrement < seekbar.minIncrement * maximumIncrementCount) seekbar.keyProgressIncrement += seekbar.minIncrement
                "increment ${seekbar.keyProgressIncrement}".logd(TAG)
            }
    }

    var speedMultiplier = 1

    /**
     * Live elapsed time is now minus the start, in ms; archive elapsed time is progress times
     * 1000, so progress 90 gives 90000 ms.
     */
    fun prepareToTimeString(epgEvent: EpgEvent): String {
        val duration = epgEvent.endTime - epgEvent.startTime
        val currentTimeUTC = if (!isArchive) {
            System.currentTimeMillis() - epgEvent.startTime
        } else {
            progress.toLong() * millisecondInSecond
        }
        return TimeUtils.formatDateMilisPastLeftUTC(duration, currentTimeUTC)
    }

    fun prepareProgress(epgEvent: EpgEvent): SeekBarValues {
        // Integer division, so partial seconds are dropped.
        val durationInSeconds = (epgEvent.endTime - epgEvent.startTime) / millisecondInSecond
        var progressInSeconds = ((System.currentTimeMillis() - epgEvent.startTime) / millisecondInSecond).toInt()
        // Once the clock passes the event end, the live position is held at the duration.
        if (progressInSeconds > durationInSeconds) progressInSeconds = durationInSeconds.toInt()
        if (progressInSeconds >= durationInSeconds) progressInSeconds = durationInSeconds.toInt()

        // The second value is always the clamped clock position, even in archive mode.
        val progress = if (isArchive) this.progress else progressInSeconds

        // With a duration of 3600 and a position of 3591, 9 <= 10 triggers the request, and it
        // fires on each call inside that window.
        if (!isArchive && durationInSeconds - progress <= secondsLoadNewProgram) {
            onNextProgramSoonStart.onNextProgramStart(epgEvent.channelID, epgEvent.endTime)
        }
        return SeekBarValues(progress.toFloat(), progressInSeconds.toFloat())
    }

    /**
     * Does nothing when there is no current event.
     */
    fun eodReached() {
        currentEvent?.let {
            App.logger.d(TAG, "eod reached")
            onNextProgramSoonStart.onNextProgramStart(it.channelID, it.endTime)
        }
    }

    fun proceedOnNextProgramSoonStart(epgEvent: EpgEvent) {
        // Next-program requests pass the event's end time, and previous-program requests below
        // pass its start time.
        onRewindNextProgramSoonStart.onRewindNextProgramStart(epgEvent.channelID, epgEvent.endTime)
    }

    fun proceedOnPrefProgramSoonStart(epgEvent: EpgEvent) {
        onRewindNextProgramSoonStart.onRewindPrefProgramStart(epgEvent.channelID, epgEvent.startTime)
    }

    /**
     * lastProgress is not reset here.
     */
    fun cleanupNext() {
        progress = 0
        duration = 0
        currentEvent = null
    }

    fun updatePositionDuration(position: Int, duration: Int) {
        App.logger.d(TAG, "updateTimer: max ${duration} position ${position} durationInSeconds: ${duration}")
        this.progress = position
        this.duration = duration

    }


    /**
     * Programmatic changes only refresh the time label, and only while the bar has focus.
     */
    override fun onProgressChanged(seekBar: SeekBar, progressPosition: Int, fromUser: Boolean) {
        if (fromUser) {
            // Starts the incrementer only when none is running, so the step keeps growing across
            // consecutive changes.
            if ((incrementDisposable == null || incrementDisposable!!.isDisposed)) {
                incrementDisposable = incrementer((seekBar as CustomSeekBar))
            }
            timerDisposable?.dispose()
            timerDisposable = timer(seekBar)


            currentEvent?.let { currentProgram ->
                var eventDuration = ((currentProgram.endTime - currentProgram.startTime).toFloat()) / (millisecondInSecond)
                var progress = ((System.currentTimeMillis() - currentProgram.startTime).toFloat()) / (millisecondInSecond)
                if (progress > eventDuration) progress = eventDuration

                updateThumb(progressPosition, seekBar)
                // If the event started 600 s ago and the user drags to 650, the bar is set back to
                // 600. That setter re-enters this method with fromUser false.
                if (progressPosition >= progress) {
                    App.logger.d(TAG, "seekBar position > loaded  lastProgress: ${lastProgress}, progressPosition: $progressPosition")
                    seekBar.progress = progress.toInt()
                    onSeekBarChangeListener.onProgressChangedToLive(true)
                } else if (progressPosition >= 0) {
                    this.currentEvent?.let {
                        this.progress = progressPosition
                        onSeekBarChangeListener.onProgressChanged(seekBar, progressPosition * millisecondInSecond, fromUser, it)
                    }
                } else {
                    this.currentEvent?.let {
                        onSeekBarChangeListener.forcePrevEvent(it)
                    }

                }
            }

        } else if (seekBar.isFocused) {
            (seekBar as CustomSeekBar).showTime(progressPosition)
        }
        // Updated on every call, programmatic ones included.
        lastProgress = progressPosition
        lastTimeCalledOnProgressChanged = System.currentTimeMillis()
    }

    /**
     * Runs before lastProgress is updated, so the comparison is against the previous call. An
     * equal or larger position picks the forward drawable.
     */
    private fun updateThumb(progressPosition: Int, seekBar: SeekBar) {
        var newSecondary =  if (lastProgress <= progressPosition) {
             ResourceHelper.getDrawable(R.drawable.seek_bar_focused_thumb_rewind_forward)
        }  else {
            ResourceHelper.getDrawable(R.drawable.seek_bar_focused_thumb_rewind)
        }
        (seekBar as CustomSeekBar).apply {
            this.lastClearedDrawable = newSecondary
            showTime(progressPosition)
        }

    }

    /**
     * Sets the stored position that archive mode uses.
     */
    fun updateProgramProgress(progress: Int) {
        "updateProgramProgress $progress".logd(TAG)
        this.progress = progress
    }

    interface OnNextProgramSoonStart {
        fun onNextProgramStart(channelID: String?, endTime: Long)

    }

    interface RewindNextProgramSoonStart {
        fun onRewindNextProgramStart(channelID: String?, endTime: Long)
        fun onRewindPrefProgramStart(channelID: String?, startTime: Long)

    }

    /**
     * Both callbacks receive lastProgress, the last seek bar position.
     */
    interface OnSignalLostListener {
        fun onSignalLost(progress: Int)
        fun onSignalRestore(progress: Int)
    }


    /**
     * progress is the thumb position and loaded is the live edge, both in seconds.
     */
    class SeekBarValues(val progress: Float, val loaded: Float)

    companion object {
        val TAG: String = CatchupLifeStreamPresenter_ver2::class.java.simpleName
    }

}
