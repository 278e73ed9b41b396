/*
 * Scales focused views by separate width and height zoom levels taken from FocusHighlight, can dim
 * them, and animates over DURATION_MS. Each view gets one FocusAnimator, built on first use from
 * the zoom fractions and kept in the view's lb_focus_animator tag, so later setting changes don't
 * reach it. onItemFocused builds the animator without an imageView, so onInitializeView must run
 * first for an imageView to be attached.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem

import android.content.res.Resources
import android.view.View
import com.zenrorio.R
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrDefault
import java.util.concurrent.CancellationException

/**
 * Scales and optionally dims focused items according to the configured width and height zoom factors.
 */
class ItemFocusHighlight() {
    private var mScaleIndex: FocusHighlight = FocusHighlight.ZOOM_FACTOR_NONE
    private var mScaleHeightIndex: FocusHighlight = FocusHighlight.ZOOM_FACTOR_NONE
    private var mUseDimmer = false

    /**
     * zoomHeightIndex defaults to zoomIndex, which gives uniform scaling, while the no-argument
     * constructor leaves no zoom and no dimming.
     */
    constructor(
        zoomIndex: FocusHighlight,
        zoomHeightIndex: FocusHighlight = zoomIndex,
        useDimmer: Boolean
    ) : this() {
        if (!isValidZoomIndex(zoomIndex)) {
            throw IllegalArgumentException("Unhandled zoom index")
        }
        mScaleIndex = zoomIndex
        mScaleHeightIndex = zoomHeightIndex
        mUseDimmer = useDimmer
    }

    private val DEF_SCALE = 1.0f

    private fun getFraction(mScaleIndex: FocusHighlight, res: Resources): Float {
        // Cancellation is rethrown, any other failure falls back to the default scale
        val scale: CoroutineResult<Float> = try {
            CoroutineResult.Success(res.getFraction(getResId(mScaleIndex), 1, 1))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }

        return scale.getOrDefault(DEF_SCALE)
    }

    private fun getOrCreateAnimator(view: View, imageView: View? = null): FocusAnimator {
        var animator: FocusAnimator? = view.getTag(R.id.lb_focus_animator) as? FocusAnimator
        if (animator == null) {
            animator = FocusAnimator(
                view,
                getScale(mScaleIndex, view.resources),
                getScale(mScaleHeightIndex, view.resources),
                mUseDimmer,
                DURATION_MS,
                imageView
            )
            view.setTag(R.id.lb_focus_animator, animator)
        }
        return animator
    }

    /**
     * Covers every FocusHighlight value except NONE, including XLARGE and XXLARGE, which
     * FocusHighlightHelper does not map, and NONE yields 0.
     */
    private fun getResId(zoomIndex: FocusHighlight): Int {
        when (zoomIndex) {
            FocusHighlight.ZOOM_FACTOR_SMALL -> return R.fraction.lb_focus_zoom_factor_small
            FocusHighlight.ZOOM_FACTOR_XSMALL -> return R.fraction.lb_focus_zoom_factor_xsmall
            FocusHighlight.ZOOM_FACTOR_MEDIUM -> return R.fraction.lb_focus_zoom_factor_medium
            FocusHighlight.ZOOM_FACTOR_LARGE -> return R.fraction.lb_focus_zoom_factor_large
            FocusHighlight.ZOOM_FACTOR_XLARGE -> return R.fraction.lb_focus_zoom_factor_xlarge
            FocusHighlight.ZOOM_FACTOR_XXLARGE -> return R.fraction.lb_focus_zoom_factor_xxlarge
            else -> {}
        }
        return 0
    }

    private fun getScale(scale: FocusHighlight, res: Resources): Float {
        // getFraction is evaluated before then is called, so the lookup runs even for
        // ZOOM_FACTOR_NONE, where getResId gives 0.
        return (scale == FocusHighlight.ZOOM_FACTOR_NONE).then(DEF_SCALE, getFraction(scale, res))
    }

    private fun isValidZoomIndex(zoomIndex: FocusHighlight): Boolean {
        // Every enum value passes: NONE directly, and the rest through a positive resource id.
        return (zoomIndex == FocusHighlight.ZOOM_FACTOR_NONE || getResId(zoomIndex) > 0)
    }


    fun onInitializeView(view: View, imageView: View? = null) {
        // Passes hasFocus false with the second flag true, unlike focus changes, and leaves out
        // the dimmer flag.
        getOrCreateAnimator(view, imageView).animateFocus(false, true)
    }


    fun onItemFocused(view: View, hasFocus: Boolean, useDimmer: Boolean = true) {
        // The per-call useDimmer goes to animateFocus, while the animator itself was built with
        // mUseDimmer.
        getOrCreateAnimator(view).animateFocus(hasFocus, false, useDimmer)
    }

    companion object {
        const val DURATION_MS = 250L
    }

}
