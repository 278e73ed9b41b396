/*
 * Draws a key-driven player seek bar that shows playback markers, limits user seeking to the
 * loaded part and reports seek states to a ScrollListener. Key presses change progress, and the
 * change listener turns each change into a direction-based state. A main-thread handler then
 * returns the state to IDLE after input pauses, grows the key step while a key is held, and resets
 * the step when input stops. Each state change is reported to eventsListener and picks a thumb
 * drawable. While focused, the thumb is a bitmap of a layout holding that drawable and the text
 * from updateProgressTime.
 */
package com.zenrorio.feature.player.custom

import com.zenrorio.R
import com.zenrorio.tools.helpers.constant.SeekState as SeekAction
import com.zenrorio.tools.helpers.constant.SeekBarState as SeekState

import com.zenrorio.feature.player.pages.vod.presenter.SeekBarChangedListener

import app.ui.ext.isVisibleNow

import ui.scroll.ScrollListener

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
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.res.ResourcesCompat

import java.util.concurrent.atomic.AtomicBoolean

internal class PlayerSeekBar
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatSeekBar(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = PlayerSeekBar::class.java.simpleName

        /**
         * Handler message codes: MSG_DEBOUNCE returns the state to IDLE, MSG_SPEED_UP triples the
         * key step, and MSG_RESET_SPEED restores the step to 10.
         */
        private const val MSG_DEBOUNCE = 0
        private const val MSG_SPEED_UP = 1
        private const val MSG_RESET_SPEED = 2

        /**
         * IDLE follows 1 s after the last key step, and the step grows 3 s after the first step of
         * a run. The step resets once steps stop for 100 ms, so only input repeating faster than
         * that speeds up.
         */
        private const val DEBOUNCE_INTERVAL_MILLIS = 1000L
        private const val SPEED_INCREASE_MILLIS = 3000L
        private const val RESET_SPEED_MILLIS = 100L
    }

    // Thumb drawables are picked per state by getCurrentThumb; setThumb also forces disabledThumb
    // whenever the view is disabled.
    private val finishedThumb = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_seekbar_ring_finished, context.theme)
    private val idleThumb = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_seekbar_ring_idle, context.theme)
    private val forwardThumb = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_seekbar_ring_forward, context.theme)
    private val backwardThumb = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_seekbar_ring_backward, context.theme)
    private val disabledThumb = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_seekbar_ring_disabled, context.theme)

    // Progress seen by the previous change callback; comparing against it gives the direction of a
    // user change.
    private var lastProgress: Int = 0
    // Upper limit for user seeking, kept within 0..max by setVisibleLoadedProgress and mirrored in
    // the secondary progress layer.
    private var loadedProgress: Int = 0
    private var scrollAndPauseEnabled: Boolean = true
    private var scrollForwardDisabled: Boolean = false

    var eventsListener: ScrollListener? = null
    // Set when rewinding starts from PLAY or PAUSE; the next PLAY/PAUSE state is then skipped once
    private var pausedBeforeRewind = false
    // Set to true by setProgress and to false by setMax. The change callback clears it, so only
    // the first change after a code-set progress can report FINISHED, and only when that progress
    // equals max.
    private val progressSetByCode = AtomicBoolean(true)
    // Marker positions in progress units; any above max are not drawn.
    private var markers: Array<Long>? = null
    // Rendered into a bitmap to serve as the focused thumb, so changes to its text or image appear
    // only when the thumb is rebuilt.
    private val timeView: View = LayoutInflater.from(context).inflate(R.layout.custom_seekbar_thumb_time_layout, null, false)
    private val timeText = timeView.findViewById<View>(R.id.thumbTime) as TextView

    init {
        setOnSeekBarChangeListener(object : SeekBarChangedListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                eventsListener?.onScrolled(progress)
                // The flag is consumed on every change, user changes included, before progress is
                // compared with max.
                val isSetByCode = (progressSetByCode.compareAndSet(true, false) && progress == max)
                // User changes while not activated only reach onScrolled and lastProgress.
                if (fromUser && isActivated) {
                    onProgressChangedFromUser(progress)
                } else if (isSetByCode) {
                    onStateChanged(SeekState.FINISHED)
                }
                lastProgress = progress
            }
        })
    }

    private var currentState = SeekState.IDLE

    // Runs on the main looper, so state and keyProgressIncrement change on the UI thread. From the
    // floor of 10, speed-up goes 10, 30, 90 and then stops, because 90 is not below 90.
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            MSG_DEBOUNCE -> setCurrentState(SeekState.IDLE)
            MSG_SPEED_UP -> if (keyProgressIncrement < 90) keyProgressIncrement *= 3
            MSG_RESET_SPEED -> {
                removeMessage(MSG_SPEED_UP)
                keyProgressIncrement = 10
            }
        }
        true
    }

    // Draws each marker as a short round-capped line at the top of the track. start is clamped to
    // 0..(track width − marker width) so a marker at or near max stays inside. For example, a 1000
    // px track with max 100 and an 8 px marker puts a marker at 100 at 1000, clamped to 992.
    private fun drawMarkers(canvas: Canvas, step: Float) {
        val layer = canvas.save()
        val width = context.resources.getDimensionPixelSize(R.dimen.custom_seekbar_marker_width)
        val strokeWidth =
            context.resources.getDimensionPixelSize(R.dimen.custom_seekbar_marker_height).toFloat()
        val backgroundColor = context.resources.getColor(R.color.playerFractionSeekbar, context.theme)
        val markerY = paddingTop.toFloat() + strokeWidth / 2

        markers?.filter {
            it <= max
        }?.forEach {
            val start = (it * step).coerceAtMost(max * step - width).coerceAtLeast(0f)
            val markStart = start + paddingLeft.toFloat()
            val markStop = start + paddingLeft.toFloat() + width
            val paint = Paint().apply {
                flags = Paint.ANTI_ALIAS_FLAG
                this.strokeWidth = strokeWidth
                style = Paint.Style.FILL_AND_STROKE
                strokeCap = Paint.Cap.ROUND
                color = backgroundColor
            }
            canvas.drawLine(markStart, markerY, markStop, markerY, paint)
        }

        canvas.restoreToCount(layer)
    }

    // Draws the thumb again after the markers so it sits above them, using the padding and
    // thumbOffset shift of the base class; nothing is drawn while not activated or without a
    // thumb.
    private fun drawThumb(canvas: Canvas) {
        if (isActivated) {
            val thumb = thumb ?: return
            val thumbLayer = canvas.save()
            canvas.translate(
                (paddingLeft - thumbOffset).toFloat(),
                paddingTop.toFloat()
            )
            thumb.draw(canvas)
            canvas.restoreToCount(thumbLayer)
        }
    }

    // An unfocused bar always shows the disabled ring; otherwise the ring follows currentState.
    private fun getCurrentThumb(): Drawable? {
        val isFocused = isFocused

        if (!isFocused) return disabledThumb

        return when (currentState) {
            SeekState.REWIND_FORWARD -> forwardThumb
            SeekState.REWIND_BACKWARD -> backwardThumb
            SeekState.IDLE -> idleThumb
            SeekState.SCROLLED_TO_END -> forwardThumb
            SeekState.SCROLLED_TO_START -> backwardThumb
            SeekState.FINISHED -> finishedThumb
            SeekState.PAUSE -> idleThumb
            SeekState.PLAY -> finishedThumb
        }
    }

    // Puts the state ring into the time layout, measures it with unspecified sizes and draws it
    // into a new bitmap on each call, so the thumb width follows the text.
    private fun getCurrentThumbWithTime(): Drawable {
        setThumbImage(getCurrentThumb())
        timeView.measure(0, 0)
        val bitmap = Bitmap.createBitmap(timeView.measuredWidth, timeView.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        timeView.layout(0, 0, timeView.measuredWidth, timeView.measuredHeight)
        timeView.draw(canvas)
        return BitmapDrawable(resources, bitmap)
    }

    // Without a View parent the bar counts as interactive.
    private fun isParentInteractive(): Boolean {
        val parentView: View? = parent as? View
        return parentView?.isVisibleNow ?: true
    }

    // Equal progress counts as leftward. The state comes from the unclamped progress. For example,
    // with loadedProgress 40, a step to 50 reports REWIND_FORWARD and then pulls progress back to
    // 40 through setProgress, which re-enters the change listener as a code change.
    private fun onProgressChangedFromUser(progress: Int) {
        updateCurrentState((if (lastProgress < progress) View.FOCUS_RIGHT else View.FOCUS_LEFT))
        val newProgress = progress.coerceIn(0, loadedProgress)
        if (newProgress != progress) this.progress = newProgress
    }

    private fun removeMessage(what: Int) {
        handler.removeMessages(what)
    }

    // Both rewind directions report REWIND, and IDLE at loadedProgress reports SCROLLED_TO_LOADED.
    // PAUSE and PLAY send nothing but cancel a pending return to IDLE. The thumb is refreshed in
    // every case.
    private fun onStateChanged(state: SeekState) {
        when (state) {
            SeekState.REWIND_FORWARD -> eventsListener?.onScrollStateChanged(SeekAction.REWIND)
            SeekState.REWIND_BACKWARD -> eventsListener?.onScrollStateChanged(SeekAction.REWIND)
            SeekState.IDLE ->
                if (progress == loadedProgress) eventsListener?.onScrollStateChanged(SeekAction.SCROLLED_TO_LOADED)
                else eventsListener?.onScrollStateChanged(SeekAction.IDLE)
            SeekState.SCROLLED_TO_END -> eventsListener?.onScrollStateChanged(SeekAction.SCROLLED_TO_END)
            SeekState.SCROLLED_TO_START -> eventsListener?.onScrollStateChanged(SeekAction.SCROLLED_TO_START)
            SeekState.FINISHED -> eventsListener?.onScrollStateChanged(SeekAction.FINISHED)
            SeekState.PAUSE, SeekState.PLAY -> removeMessage(MSG_DEBOUNCE)
        }
        setSeekbarThumb(isFocused)
    }

    // Reaching 0 going left or max going right reports the edge state instead of a rewind. Other
    // directions change no state but still restart the timers.
    private fun updateCurrentState(direction: Int) {
        when (direction) {
            View.FOCUS_LEFT -> setCurrentState((if (progress == 0) SeekState.SCROLLED_TO_START else SeekState.REWIND_BACKWARD))
            View.FOCUS_RIGHT -> setCurrentState((if (progress == max) SeekState.SCROLLED_TO_END else SeekState.REWIND_FORWARD))
        }
        scheduleMessages()
    }

    // The debounce and reset timers restart on every step. Speed-up is queued only if none is
    // pending, so it fires 3 s after the first step of an unbroken run.
    private fun scheduleMessages() {
        handler.removeMessages(MSG_DEBOUNCE)
        handler.sendMessageDelayed(handler.obtainMessage(MSG_DEBOUNCE, progress.toInt(), -1), DEBOUNCE_INTERVAL_MILLIS)

        if (!handler.hasMessages(MSG_SPEED_UP)) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_SPEED_UP), SPEED_INCREASE_MILLIS)
        }

        handler.removeMessages(MSG_RESET_SPEED)
        handler.sendMessageDelayed(handler.obtainMessage(MSG_RESET_SPEED), RESET_SPEED_MILLIS)
    }

    // Repeated states are ignored. pausedBeforeRewind is recomputed on every accepted change, so
    // PLAY or PAUSE is dropped only while a rewind entered from PLAY or PAUSE is still current.
    // Once IDLE is reached, the flag is false again and no request is dropped.
    private fun setCurrentState(value: SeekState) {
        if (currentState != value) {
            if (pausedBeforeRewind && (value == SeekState.PAUSE || value == SeekState.PLAY)) {
                pausedBeforeRewind = false
                return
            }

            pausedBeforeRewind =
                (value == SeekState.REWIND_BACKWARD || value == SeekState.REWIND_FORWARD)
                    && (currentState == SeekState.PLAY || currentState == SeekState.PAUSE)

            currentState = value
            onStateChanged(currentState)
        }
    }

    private fun setThumbImage(focusedDrawable: Drawable?) {
        (timeView as? ViewGroup)?.findViewById<ImageView>(R.id.thumbImage)?.setImageDrawable(focusedDrawable)
    }

    fun isScrollAndPauseEnabled(): Boolean {
        return scrollAndPauseEnabled
    }

    fun pause() {
        setCurrentState(SeekState.PAUSE)
    }

    fun play() {
        setCurrentState(SeekState.PLAY)
    }

    // step converts progress units to pixels across the width between the paddings.
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Markers and thumb are positioned relative to max, so nothing is drawn while it is zero
        if (max == 0) return

        val availableDrawingWidth = width.toFloat() - paddingLeft - paddingRight
        val step = availableDrawingWidth / max

        drawMarkers(canvas, step)
        drawThumb(canvas)
    }

    // Gaining focus builds the thumb with time; losing it uses the plain state thumb.
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        setSeekbarThumb(gainFocus)
    }

    // Returns false, leaving the key unhandled, when the parent is not visible. When scrolling is
    // disabled, left and right only notify onScrollStarted, and when forward scrolling is
    // disabled, right is dropped. Every other key goes to the base seek bar, which moves progress
    // by keyProgressIncrement.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (!isParentInteractive()) {
            false
        } else if (!scrollAndPauseEnabled && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
            eventsListener?.onScrollStarted()
            false
        } else {
            if (!(scrollForwardDisabled && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                super.onKeyDown(keyCode, event)
            } else {
                false
            }
        }
    }

    // The text reaches the screen only when the thumb is rebuilt, which happens here only while
    // focused.
    fun updateProgressTime(value: String) {
        timeText.text = value
        if (isFocused) setSeekbarThumb(true)
    }

    // Only an activated bar takes focus; otherwise it takes on its parent's drawable state.
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        isFocusable = activated
        isFocusableInTouchMode = activated
        isDuplicateParentStateEnabled = !activated
    }

    // Floors the step at 10, matching the value MSG_RESET_SPEED restores.
    override fun setKeyProgressIncrement(increment: Int) {
        val finalIncrement = when {
            increment < 10 -> 10
            else -> increment
        }
        super.setKeyProgressIncrement(finalIncrement)
    }

    fun setMarkers(markers: Array<Long>) {
        this.markers = markers
        requestLayout()
    }

    // The safe call covers a call from the base class constructor, made before this field is
    // assigned.
    override fun setMax(max: Int) {
        progressSetByCode?.set(false)
        val increment = keyProgressIncrement
        super.setMax(max)

        // super.setMax может изменить keyProgressIncrement, поэтому восстанавливаем прежнее значение
        keyProgressIncrement = increment
    }

    // Marks the next change as code-set, so reaching max through here reports FINISHED.
    override fun setProgress(progress: Int) {
        progressSetByCode?.set(true)
        super.setProgress(progress)
    }

    // Ignored: the loaded part is shown through setVisibleLoadedProgress
    override fun setSecondaryProgress(secondaryProgress: Int) {
    }

    fun setScrollAndPauseEnabled(isEnabled: Boolean) {
        scrollAndPauseEnabled = isEnabled
    }

    fun setScrollForwardDisabled(isDisabled: Boolean) {
        scrollForwardDisabled = isDisabled
    }

    fun setSeekbarThumb(withTime: Boolean) {
        setThumb((if (withTime) getCurrentThumbWithTime() else getCurrentThumb()))
    }

    // A disabled bar ignores the requested thumb.
    override fun setThumb(thumb: Drawable?) {
        val mediThumb = if (!isEnabled) disabledThumb else thumb
        super.setThumb(mediThumb)
    }

    // Clamps to 0..max and acts only on a change. The fraction becomes the secondary layer's level
    // out of 10000; for example, 50 of max 200 gives level 2500. The progress drawable must be a
    // LayerDrawable, or the cast throws.
    fun setVisibleLoadedProgress(progress: Int) {
        val clampedProgress = progress.coerceIn(0, max)
        if (loadedProgress != clampedProgress) {
            loadedProgress = clampedProgress
            val fraction = clampedProgress.toFloat() / max
            val layerDrawable = progressDrawable as LayerDrawable
            val secondaryProgressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress)
            secondaryProgressDrawable?.level = (fraction * 10000).toInt()
        }
    }

}
