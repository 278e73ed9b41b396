package com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem

import android.animation.TimeAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Animates a focused item between its resting state and its focused state: the scaled view
 * (imageView when given, else view) grows to scaleX/scaleY, and with the dimmer an unfocused item
 * is dimmed. The handlers keep one animator per view in the view's tag.
 */
class FocusAnimator(
    private val view: View,
    private val scaleX: Float,
    private val scaleY: Float,
    private var useDimmer: Boolean,
    private val duration: Long,
    private val imageView: View? = null
) : TimeAnimator.TimeListener {

    private val animator = TimeAnimator()
    private val interpolator = AccelerateDecelerateInterpolator()
    private var focusLevel = 0f
    private var focusLevelStart = 0f
    private var focusLevelDelta = 0f

    init {
        animator.setTimeListener(this)
    }

    fun animateFocus(select: Boolean, immediate: Boolean, useDimmer: Boolean = this.useDimmer) {
        this.useDimmer = useDimmer
        animator.end()
        val end = if (select) 1f else 0f
        if (immediate) {
            setFocusLevel(end)
        } else if (focusLevel != end) {
            focusLevelStart = focusLevel
            focusLevelDelta = end - focusLevelStart
            animator.start()
        }
    }

    override fun onTimeUpdate(animation: TimeAnimator, totalTime: Long, deltaTime: Long) {
        val fraction = if (totalTime >= duration) {
            animator.end()
            1f
        } else {
            interpolator.getInterpolation(totalTime / duration.toFloat())
        }
        setFocusLevel(focusLevelStart + fraction * focusLevelDelta)
    }

    private fun setFocusLevel(level: Float) {
        focusLevel = level
        val target = imageView ?: view
        target.scaleX = 1f + (scaleX - 1f) * level
        target.scaleY = 1f + (scaleY - 1f) * level
        view.alpha = if (useDimmer) DIMMED_ALPHA + (1f - DIMMED_ALPHA) * level else 1f
    }

    private companion object {
        const val DIMMED_ALPHA = 0.6f
    }
}
