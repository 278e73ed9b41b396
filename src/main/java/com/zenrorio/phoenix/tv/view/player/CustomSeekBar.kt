/*
 * Extends the seek bar for a TV player in two ways. A focus move left at progress 0, or right at
 * max, is reported to nextPrefProgramListener. Each accepted direction is then locked for two
 * seconds, so a held key fires only once. When time progress is enabled, every setProgress redraws
 * the thumb as a bitmap of thumbView showing currentEventStartTime plus progress seconds. Callers
 * must first assign thumbView, currentEventStartTime and the plain thumb through setClearedThumb;
 * hideTime restores the plain thumb.
 */
package com.zenrorio.phoenix.tv.view.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.appcompat.widget.AppCompatSeekBar
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.util.logd
import com.zenrorio.tricoloronline.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class CustomSeekBar : AppCompatSeekBar {

    /**
     * Formats epoch milliseconds as hours, minutes and seconds in the default time zone.
     */
    private fun getDateFormat() = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        val TAG = CustomSeekBar::class.java.simpleName
    }

    /**
     * Holds the last accepted horizontal direction; while it is set, further moves in that same
     * direction are ignored until the timer clears it.
     */
    var lockDirection: Int? = null
    var prefDisposable: Disposable? = null
    var nextDisposable: Disposable? = null
    lateinit var thumbView: View
    var isTimeProgressEnabled = false
    var lastClearedDrawable: Drawable? = null
    /**
     * Emits once after two seconds; each subscription runs its own countdown, and that emission is
     * what resets lockDirection.
     */
    val nextPrefProgramTimer = Observable.timer(2, TimeUnit.SECONDS)
    /**
     * Holds the event start in epoch milliseconds; -1 means unknown and stops showTime from
     * drawing a time.
     */
    var currentEventStartTime = -1L

    override fun setSecondaryProgress(secondaryProgress: Int) {
        // Sets the secondary layer's level directly, without calling super; for example, 30 with
        // max 120 gives scale 0.25 and level 2500 out of 10000. The cast below throws if
        // progressDrawable is not a LayerDrawable.
        val scale = secondaryProgress.toFloat() / max
        val progressDrawable = this.progressDrawable as LayerDrawable
        val secondaryDrawable = progressDrawable.findDrawableByLayerId(android.R.id.secondaryProgress)
        if (secondaryDrawable != null) {
            val level = (scale * 10000).toInt()
            secondaryDrawable.level = level
        }
    }

    interface NextPrefProgramListener {
        fun onNextProgram(direction: Int)
    }

    var nextPrefProgramListener: NextPrefProgramListener? = null

    override fun focusSearch(direction: Int): View {
        // Runs the default search first, so focus still moves normally and the edge check is only
        // a side effect.
        val focusSearch = super.focusSearch(direction)
        performCheckFocus(direction)
        return focusSearch
    }

    private fun performCheckFocus(direction: Int) {
        App.logger.d(TAG, "direction $direction ")
        if (isDirectionNotLock(direction)) {
            lockDirection = direction
            // Cancels any earlier unlock timer, so the lock lasts two seconds from the latest
            // accepted press.
            prefDisposable?.dispose()
            prefDisposable = nextPrefProgramTimer.observeOn(AndroidSchedulers.mainThread())
                .subscribe { lockDirection = null }
            when (direction) {
                View.FOCUS_LEFT -> {
                    // A press asks for the neighbouring programme only at the very start (left) or
                    // the very end (right) of the range.
                    if (progress == 0) {
                        nextPrefProgramListener?.onNextProgram(direction)
                    }
                }
                View.FOCUS_RIGHT -> {
                    if (progress == max) {
                        nextPrefProgramListener?.onNextProgram(direction)
                    }
                }
            }
        }
    }

    /**
     * Returns true only for left or right, and only when the direction differs from the locked
     * one, so reversing direction is accepted at once.
     */
    private fun isDirectionNotLock(direction: Int) =
        (lockDirection == null || direction != lockDirection) && (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT)


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        progress
        max
        width
        height / 2
    }

    override fun getKeyProgressIncrement(): Int {
        return super.getKeyProgressIncrement()
    }

    val minIncrement = 10

    override fun setMax(max: Int) {
        // Keeps the key increment across setMax, because the base seek bar may recompute it when
        // max changes.
        val increment = keyProgressIncrement
        super.setMax(max)
        keyProgressIncrement = increment
    }

    override fun setKeyProgressIncrement(increment: Int) {
        // Clamps the increment to at least 10; for example, a request of 4 becomes 10.
        super.setKeyProgressIncrement(if (increment >= minIncrement) increment else minIncrement)
        "setKeyProgressIncrement: $increment".logd(TAG)
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        if (isTimeProgressEnabled) {
            showTime(progress)
        }
    }


    /**
     * Treats progress as seconds from the event start, so progress 90 shows start + 90000 ms;
     * nothing is drawn until both a start time and a plain thumb are set.
     */
    fun showTime(lastProgress: Int = progress) {
        if (currentEventStartTime != -1L && lastClearedDrawable != null)
            thumb = getThumb(currentEventStartTime + lastProgress.toLong() * 1000, lastClearedDrawable)
    }

    fun hideTime() {
        if (lastClearedDrawable != null)
            thumb = lastClearedDrawable
    }

    fun setClearedThumb(thumb: Drawable?) {
        lastClearedDrawable = thumb
    }

    fun updateThumbWithLastCleared() {
        if (lastClearedDrawable != null)
            thumb = lastClearedDrawable
    }

    /**
     * Renders thumbView off screen: fills in its time text and image, measures it unconstrained,
     * lays it out at that size and draws it into a new bitmap. Throws if thumbView was never
     * assigned.
     */
    fun getThumb(progress: Long, drawable: Drawable?): Drawable {
        (thumbView.findViewById<View>(R.id.tvProgress) as TextView).text = getDateFormat().format(progress)
        thumbView.findViewById<ImageView>(R.id.thumb_image).setImageDrawable(drawable)

        // Unspecified measure specs let the view take its natural wrap-content size.
        thumbView.measure(0, 0)

        // Create the Bitmap with the dimensions of the View
        val thumbWidth = thumbView.measuredWidth
        val thumbHeight = thumbView.measuredHeight
        val bitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888)

        // Draw the View to the Bitmap
        val canvas = Canvas(bitmap)
        thumbView.layout(0, 0, thumbView.measuredWidth, thumbView.measuredHeight)
        thumbView.draw(canvas)

        // Return the Bitmap
        return BitmapDrawable(resources, bitmap)
    }
}
