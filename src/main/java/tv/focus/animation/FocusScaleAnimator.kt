/*
 * Animates a leanback card between its resting and focused looks by driving one progress value
 * between 0 and 1. setFocused picks a target of 0 or 1 and either applies it at once or starts a
 * TimeAnimator. onTimeUpdate then eases from startProgress by progressDelta over durationMs. Every
 * progress value passes through setProgress, which posts applyProgress to set scale, shadow focus
 * level, highlight level and elevation.
 */
package tv.focus.animation

import android.animation.TimeAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import androidx.leanback.widget.ShadowOverlayContainer
import androidx.leanback.widget.ShadowOverlayHelper
import app.util2.ifElse
import app.util2.whenOrNull
import androidx.leanback.graphics.ColorOverlayDimmer as FocusHighlight

class FocusScaleAnimator(
    private val mView: View,
    scaleX: Float,
    scaleY: Float,
    private val selectedDefault: Boolean,
    private val durationMs: Long,
    private val pivotView: View? = null,
) : TimeAnimator.TimeListener {

    /**
     * Stored as offsets from 1 so scale is 1 + delta × progress; scaleX 1.2 gives 0.2, and
     * progress 0.5 then gives 1.1.
     */
    private val scaleXDelta: Float = scaleX - 1.0f
    private val scaleYDelta: Float = scaleY - 1.0f

    private val timeAnimator = TimeAnimator()

    private var currentProgress: Float = 0f
    private var startProgress: Float = 0f
    private var progressDelta: Float = 0f
    private val interpolator: Interpolator = AccelerateDecelerateInterpolator()
    private var focusHighlight: FocusHighlight? = null
    /**
     * Null when the view is not a ShadowOverlayContainer; ShadowOverlayHelper's wrapper-less
     * setters are used then.
     */
    private val overlayView = mView as? ShadowOverlayContainer
    /**
     * Created once; createHighlight reassigns focusHighlight from it on each setFocused.
     */
    private val highlightFactory = FocusHighlight.createDefault(mView.context)

    init {
        timeAnimator.setTimeListener(this)
        createHighlight(selectedDefault)
    }

    fun setFocused(
        focused: Boolean,
        animated: Boolean,
        selected: Boolean = selectedDefault

    ) {
        createHighlight(selected)
        // Ending a running animation first keeps its onTimeUpdate from overwriting the new target.
        cancelAnimation()
        val targetProgress = focused.ifElse(1.0f, 0.0f)
        if (animated) {
            setProgress(progress = targetProgress)
        } else {
            // The timer runs only when the view is not already at the target, moving from the
            // current progress by the remaining delta.
            if (currentProgress != targetProgress) {
                startProgress = currentProgress
                progressDelta = targetProgress - currentProgress
                timeAnimator.start()
            }
        }
    }

    private fun cancelAnimation() {
        timeAnimator.end()
    }

    private fun createHighlight(selected: Boolean) {
        focusHighlight = whenOrNull(selected, highlightFactory)
    }

    private fun setProgress(progress: Float) {
        // Recorded immediately though the view update is posted, so a following setFocused starts
        // from this value.
        currentProgress = progress

        pivotView?.let {
            // The pivot is placed at the pivot view's right edge and vertical centre.
            mView.pivotX = it.width.toFloat()
            mView.pivotY = it.height / 2f
        }

        mView.post {
            applyProgress(progress)
        }
    }

    private fun applyProgress(progress: Float) {
        applyScale(progress)
        applyShadowFocusLevel(progress)
        updateHighlightAlpha(progress)
        mView.elevation = 30.0f * progress
    }

    private fun updateHighlightAlpha(progress: Float) {
        val highlight = focusHighlight ?: return
        // A selected view keeps the highlight at full level; otherwise it follows progress.
        val alpha = mView.isSelected.ifElse(1.0f, progress)
        highlight.setActiveLevel(alpha)
        applyOverlayColor(highlight.paint.color)
    }

    // Views that are not shadow containers get the overlay through the helper.
    private fun applyOverlayColor(color: Int) {
        overlayView.let { v ->
            if (v != null) {
                v.setOverlayColor(color)
            } else {
                ShadowOverlayHelper.setNoneWrapperOverlayColor(mView, color)
            }
        }
    }

    private fun applyScale(progress: Float) {
        mView.scaleX = 1.0f + scaleXDelta * progress
        mView.scaleY = 1.0f + scaleYDelta * progress
    }

    private fun applyShadowFocusLevel(progress: Float) {
        overlayView.let { v ->
            if (v != null) {
                v.setShadowFocusLevel(progress)
            } else {
                ShadowOverlayHelper.setNoneWrapperShadowFocusLevel(mView, progress)
            }
        }
    }

    override fun onTimeUpdate(
        animation: TimeAnimator,
        totalTime: Long,
        deltaTime: Long
    ) {
        // Past durationMs the timer ends and progress lands exactly on the target; a durationMs of
        // 0 ends on the first tick without dividing. With durationMs 200 and totalTime 100,
        // fraction 0.5 eases to 0.5, giving start + 0.5 × delta.
        val fraction: Float = if (totalTime >= durationMs) {
            timeAnimator.end()
            1f
        } else {
            (totalTime / durationMs.toDouble()).toFloat()
        }
        val interPolation: Float = interpolator.getInterpolation(fraction)
        setProgress(startProgress + interPolation * progressDelta)
    }

    companion object
}
