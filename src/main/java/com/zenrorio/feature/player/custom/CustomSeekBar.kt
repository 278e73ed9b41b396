/*
 * Extends the AppCompat seek bar for a player. User key moves are limited to the loaded
 * (secondary) range, turned into internal rewind and scroll states, and reported to a
 * SeekBarStateListener as SeekState values. A main-looper Handler drives the timing: each user
 * step re-arms a one-second return to IDLE, a 100 ms reset of the key step and a 3 s speed-up.
 * Every state change swaps the thumb icon. When the bar is focused and an event start time is set,
 * the thumb is instead a bitmap, rendered from an inflated layout, that shows the clock time for
 * the current progress. onDraw adds marker lines and draws the thumb again on top of them.
 */
package com.zenrorio.feature.player.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.core.math.MathUtils

import com.zenrorio.R
import com.zenrorio.feature.player.pages.vod.presenter.SeekBarChangedListener
import com.zenrorio.tools.extensions.logd
import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.SeekBarState
import com.zenrorio.tools.helpers.constant.SeekState

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class CustomSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    /**
     * Main-looper handler whose messages act as the delayed state and speed timers; it is assigned
     * in the second init block.
     */
    private val seekBarHandler: Handler
    var seekBarStateListener: SeekBarStateListener? = null
    var seekBarChangeListener: SeekBarChangedListener? = null

    /**
     * Epoch milliseconds at which the current event starts; -1 means unknown, and then the thumb
     * shows only a state icon.
     */
    var currentEventStartTime: Long = -1

    private val pauseDrawable: Drawable = ResourceHelper.getDrawable(R.drawable.seek_bar_focused_thumb_pause)
    private val playDrawable: Drawable = ResourceHelper.getDrawable(R.drawable.seek_bar_focused_thumb_play)
    private val rewindForwardDrawable: Drawable = ResourceHelper.getDrawable(R.drawable.seek_bar_focused_thumb_rewind_forward)
    private val rewindBackwardDrawable: Drawable = ResourceHelper.getDrawable(R.drawable.seek_bar_focused_thumb_rewind)
    private val unfocusedDrawable: Drawable = ResourceHelper.getDrawable(R.drawable.seekbar_thumb)

    /**
     * Set by setProgress and cleared by setMax or by the first FINISHED report, so FINISHED fires
     * at most once per programmatic setProgress that lands on max, and a change of max alone never
     * fires it. The safe calls cover ProgressBar's constructor calling setMax and setProgress
     * before this field is initialized.
     */
    private val isProgressNotBlocked = AtomicBoolean(true)

    init {
        setOnSeekBarChangeListener(object : SeekBarChangedListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // User moves count only while activated; any other change is treated as
                // programmatic.
                if (fromUser && isActivated) {
                    onProgressChangedFromUser(progress, seekBar, fromUser)
                } else if (isProgressNotBlocked?.compareAndSet(true, false) == true && progress == max) {
                    stateChanged(SeekBarState.FINISHED)
                }
                if (isFocused) showTime(progress)
                // Holds the last progress seen, so the next user move can be classed as left or
                // right.
                innerProgress = progress
            }
        })
    }

    private var currentState: SeekBarState = SeekBarState.IDLE

    private val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    /**
     * Inflated once and reused for every time-thumb bitmap.
     */
    private var thumbView: View = LayoutInflater.from(context).inflate(R.layout.thumb, null, false)

    enum class SeekBarConfiguration {
        ENABLED, SCROLL_DISABLED, DISABLED
    }

    /**
     * When true, isFocused also returns true while the parent has focus; setActivated keeps this
     * flag the inverse of activation.
     */
    var propagateFocusFromParent = false
    private var innerProgress = 0

    interface SeekBarStateListener {
        fun stateChanged(seekBarState: SeekState)
    }

    init {
        // Idle-state switch and key increment speed-up/reset while rewinding
        seekBarHandler = Handler(Looper.getMainLooper()) { msg ->
            when (msg.what) {
                // Fires one second after the last user step and returns the bar to IDLE.
                HANDLER_IDLE_STATE -> {
                    setCurrentState(SeekBarState.IDLE)
                }
                HANDLER_INCRESS_SEEK_SPEED_STATE -> {
                    // Triples the step from MININCREMENT: 10 becomes 30 on the first firing and 90
                    // on the second, then stops growing because 90 is not below 90.
                    if (keyProgressIncrement < 90) {
                        keyProgressIncrement *= 3
                    }
                }
                HANDLER_IDLE_SEEK_SPEED_STATE -> {
                    // Posted 100 ms after each step, so it fires only once key repeats pause; it
                    // drops any pending speed-up and restores the minimum step.
                    removeMessage(HANDLER_INCRESS_SEEK_SPEED_STATE)
                    keyProgressIncrement = MININCREMENT
                }
            }
            true
        }
    }

    private fun onProgressChangedFromUser(progress: Int, seekBar: SeekBar, fromUser: Boolean) {
        // Direction comes from comparing against the previous progress, while updateCurrentState
        // checks the new, unclamped progress against 0 and max.
        updateCurrentState(if (innerProgress < progress) View.FOCUS_RIGHT else View.FOCUS_LEFT)
        // The user cannot seek past the loaded range: with secondary 120, a move to 130 gives 120,
        // which is passed to the listener and written back.
        val actualProgress = MathUtils.clamp(progress, 0, secondaryProgress)
        seekBarChangeListener?.onProgressChanged(seekBar, actualProgress, fromUser)
        if (actualProgress != progress) {
            // Writing back re-enters the listener with fromUser false, which can report FINISHED
            // if the clamped value equals max.
            this.progress = actualProgress
        }
    }

    private fun removeMessage(what: Int) {
        seekBarHandler.removeMessages(what)
    }
    /**
     * Markers are in progress units and become x positions at step pixels per unit. Markers above
     * max are dropped, and each x is capped so the mark ends at the track's right edge; with step
     * 5 and max 100, marker 100 gives paddingLeft+500, capped to paddingLeft+500−markLength.
     */
    private fun drawDots(canvas: Canvas, step: Float, middle: Int) {
        val save = canvas.save()
        val markLength = ResourceHelper.getPixeDimension(R.dimen.seek_bar_mark_width)
        mDotsPositions?.let {
            it.filter { el -> el <= max }
                .map { el -> (paddingLeft + (el.toInt() * step)).coerceAtMost(paddingLeft + max * step - markLength) }.forEach { x ->
                    val endX = x + markLength
                    canvas.drawLine(
                        x, middle.toFloat(), endX, middle.toFloat(),
                        Paint().apply {
                            color = ContextCompat.getColor(context, R.color.focused)
                            strokeWidth =
                                ResourceHelper.getPixeDimension(R.dimen.seek_bar_thickness)
                                    .toFloat()
                        }
                    )
                }
        }
        canvas.restoreToCount(save)
    }
    /**
     * Draws the thumb again after the markers so it stays on top, using the same padding and
     * thumbOffset shift as the base class; nothing is drawn while the bar is not activated.
     */
    private fun drawThumb(canvas: Canvas) {
        if (isActivated) {
            thumb?.let {
                val save = canvas.save()
                canvas.translate(
                    (paddingLeft - thumbOffset).toFloat(),
                    paddingTop.toFloat()
                )
                it.draw(canvas)

                canvas.restoreToCount(save)
            }
        }
    }

    private fun setCurrentState(value: SeekBarState) {
        logd(
            "currentState: $currentState newState: $value ${System.identityHashCode(this@CustomSeekBar)} ",
            TAG
        )
        // Listeners and the thumb update only on a real change, so repeated calls with the same
        // state do nothing.
        if (currentState != value) {
            currentState = value
            stateChanged(value)
        }
    }

    private fun setThumbImage(focusedDrawable: Drawable) {
        if (isFocused) {
            thumb = focusedDrawable
            showTime()
        } else {
            thumb = unfocusedDrawable
        }
    }

    private fun stateChanged(state: SeekBarState) {
        logd("stateChanged: $state", TAG)
        when (state) {
            SeekBarState.FINISHED -> {
                seekBarStateListener?.stateChanged(SeekState.FINISHED)
            }
            SeekBarState.IDLE -> {
                // An IDLE reached at the loaded limit is reported as SCROLLED_TO_LOADED, for
                // example progress 120 with secondary 120.
                if (progress == secondaryProgress) {
                    seekBarStateListener?.stateChanged(SeekState.SCROLLED_TO_LOADED)
                }
                else {
                    seekBarStateListener?.stateChanged(SeekState.IDLE)
                }
            }
            SeekBarState.REWIND_BACKWARD, SeekBarState.REWIND_FORWARD -> {
                seekBarStateListener?.stateChanged(SeekState.REWIND)
            }
            SeekBarState.SCROLLED_TO_START -> {
                seekBarStateListener?.stateChanged(SeekState.SCROLLED_TO_START)
            }
            SeekBarState.SCROLLED_TO_END -> {
                seekBarStateListener?.stateChanged(SeekState.SCROLLED_TO_END)
            }
            SeekBarState.PLAY, SeekBarState.PAUSE -> {
                // Playback state cancels any pending return to IDLE left by an earlier seek.
                removeMessage(HANDLER_IDLE_STATE)
                logd("stateChanged: IS PLAY or PAUSE. Idle state execution cancelled", TAG)
            }
        }
        // Every reported state passes through here, so the thumb icon follows currentState.
        setThumbImage(getCurrentThumb())
    }

    private fun getCurrentThumb(): Drawable {
        logd("currentThumb: $currentState",  TAG)
        // Play and pause map to the opposite icon: PLAY shows pauseDrawable, while PAUSE and IDLE
        // show playDrawable. Both scroll-end states reuse the rewind icons.
        return when (currentState) {
            SeekBarState.REWIND_FORWARD -> {
                rewindForwardDrawable
            }
            SeekBarState.REWIND_BACKWARD -> {
                rewindBackwardDrawable
            }
            SeekBarState.IDLE -> {
                playDrawable
            }
            SeekBarState.SCROLLED_TO_END -> {
                rewindForwardDrawable
            }
            SeekBarState.SCROLLED_TO_START -> {
                rewindBackwardDrawable
            }
            SeekBarState.FINISHED -> {
                pauseDrawable
            }
            SeekBarState.PAUSE -> {
                playDrawable
            }
            SeekBarState.PLAY -> {
                pauseDrawable
            }
        }
    }

    /**
     * Renders the time label and the current state icon off-screen into a new bitmap on each call.
     * measure(0, 0) asks for unspecified width and height, so the layout takes its natural size
     * before it is laid out and drawn. The time is formatted as HH:mm:ss in the default time zone.
     */
    private fun getProgressThumb(progress: Long): Drawable {

        val tvMax: TextView = thumbView.findViewById(R.id.tvProgress)
        val time = dateFormat.format(progress)

        tvMax.text = time
        val imageView: ImageView = thumbView.findViewById(R.id.thumb_image)
        imageView.setImageDrawable(getCurrentThumb())

        thumbView.measure(0, 0)
        val bitmap = Bitmap.createBitmap(
            thumbView.measuredWidth,
            thumbView.measuredHeight,
            Bitmap.Config.ARGB_8888
        )


        val canvas = Canvas(bitmap)
        thumbView.layout(0, 0, thumbView.measuredWidth, thumbView.measuredHeight)
        thumbView.draw(canvas)
        return BitmapDrawable(resources, bitmap)
    }

    private fun updateCurrentState(direction: Int) {
        when (direction) {
            View.FOCUS_LEFT -> {
                setCurrentState(if (progress == 0) SeekBarState.SCROLLED_TO_START else SeekBarState.REWIND_BACKWARD)
            }
            View.FOCUS_RIGHT -> {
                setCurrentState(if (progress == max) SeekBarState.SCROLLED_TO_END else SeekBarState.REWIND_FORWARD)
            }
        }
        updateRewindState()
    }
    /**
     * Each user step re-arms the one-second IDLE timer and the 100 ms speed reset but leaves a
     * pending 3 s speed-up in place, so continuous key repeats keep it scheduled.
     */
    private fun updateRewindState() {
        with(seekBarHandler) {
            removeMessages(HANDLER_IDLE_STATE)
            sendMessageDelayed(this.obtainMessage(HANDLER_IDLE_STATE, progress, -1), 1_000L)

            if (hasMessages(HANDLER_INCRESS_SEEK_SPEED_STATE).not()) {
                sendMessageDelayed(
                    this.obtainMessage(HANDLER_INCRESS_SEEK_SPEED_STATE),
                    3_000L
                )
            }
            removeMessages(HANDLER_IDLE_SEEK_SPEED_STATE)
            sendMessageDelayed(
                this.obtainMessage(HANDLER_IDLE_SEEK_SPEED_STATE),
                100L
            )
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateThumb()
    }

    override fun isFocused() : Boolean {
        return when {
            // Parent focus counts only when propagating; otherwise, or when the parent is not a
            // View, the null falls through to the view's own focus.
            propagateFocusFromParent -> (parent as? View)?.let { (it.isFocused || super.isFocused()) }
            else -> null
        } ?: super.isFocused()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val middle = height / 2
        if (max != 0) {
            // step is pixels per progress unit; 500 px of track with max 100 gives 5. Skipping max
            // 0 avoids dividing by zero.
            val step: Float = (width - paddingLeft - paddingRight).toFloat() / max
            canvas?.let {
                drawDots(it, step, middle)
                drawThumb(it)
            }
        }
    }

    override fun onFocusChanged(
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        logd("onFocusChanged: ${this.hasFocus()}", TAG)
        updateThumb()
    }

    fun onPause() {
        setCurrentState(SeekBarState.PAUSE)
    }

    fun onPlay() {
        setCurrentState(SeekBarState.PLAY)
    }

    /**
     * An activated bar takes focus itself; otherwise it mirrors its parent's drawable state and
     * focus, so the bar can show focus while its parent holds it.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        isFocusable = activated
        isFocusableInTouchMode = activated
        propagateFocusFromParent = !activated
        isDuplicateParentStateEnabled = !activated
    }

    override fun setKeyProgressIncrement(incrementValue: Int) {
        super.setKeyProgressIncrement(incrementValue.coerceAtLeast(MININCREMENT))
    }

    fun setMarkers(markers: Array<Long>) {
        mDotsPositions = markers
        requestLayout()
    }

    /**
     * AbsSeekBar.setMax may recompute the key increment from the new max, so the old increment is
     * restored afterwards.
     */
    override fun setMax(maxValue: Int) {
        isProgressNotBlocked?.set(false)
        val oldIncrement = keyProgressIncrement
        super.setMax(maxValue)
        keyProgressIncrement = oldIncrement
    }

    override fun setProgress(progressValue: Int) {
        isProgressNotBlocked?.set(true)
        super.setProgress(progressValue)
    }

    override fun setSecondaryProgress(secondaryProgress: Int) {
        super.setSecondaryProgress(secondaryProgress)

        // Sets the secondary layer's level directly; levels run from 0 to 10000, so secondary 30
        // of max 120 gives 2500.
        val ratio = secondaryProgress.toFloat() / max.toFloat()
        val progressLayerDrawable = progressDrawable as LayerDrawable
        val secondaryProgressDrawable = progressLayerDrawable
            .findDrawableByLayerId(android.R.id.secondaryProgress)
        secondaryProgressDrawable?.level = (10000 * ratio).toInt()
    }

    override fun setThumb(thumb: Drawable?) {
        // A disabled bar shows no thumb.
        super.setThumb(if (isEnabled) thumb else null)
    }

    /**
     * Progress counts seconds: start time T with progress 90 shows T + 90000 ms. With no start
     * time (-1) or with showThumbTime off, only the state icon is shown.
     */
    fun showTime(lastProgress: Int = progress) {
        val timePoint = currentEventStartTime
        thumb = if (timePoint == -1L || !showThumbTime) {
            getCurrentThumb()
        } else {
            getProgressThumb(timePoint + lastProgress * 1000L)
        }
    }

    /**
     * Called on focus and drawable-state changes. When focused it shows the state or time thumb;
     * otherwise it shows the plain unfocused thumb.
     */
    fun updateThumb() {
        logd("updateThumb: ${isFocused}", TAG)
        if (isFocused) {
            showTime()
        } else {
            thumb = unfocusedDrawable
        }
    }

    companion object {
        val TAG = "CustomSeekBar"

        /**
         * Lower bound for the key step, enforced by setKeyProgressIncrement and restored by the
         * speed reset.
         */
        private const val MININCREMENT = 10
        private const val HANDLER_INCRESS_SEEK_SPEED_STATE = 1
        private const val HANDLER_IDLE_STATE = 0
        private const val HANDLER_IDLE_SEEK_SPEED_STATE = 2
    }

    var showThumbTime: Boolean = true

    private var mDotsPositions: Array<Long>? = null
}
