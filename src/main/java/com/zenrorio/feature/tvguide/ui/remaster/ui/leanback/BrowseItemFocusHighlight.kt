/*
 * Drives focus scaling and dimming for items whose parent is a TvGuideActiveStateView, using an
 * integer zoom index checked by FocusHighlightHelper. Each view gets one FocusAnimator. It is
 * created on first use and kept in the view's lb_focus_animator tag, so its scale is fixed at that
 * moment. onInitializeView sets the unfocused state. onItemFocused then animates focus changes,
 * and selects and dims the view only while the parent row is active.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui.leanback

import android.content.res.Resources
import android.view.View
import com.zenrorio.R
import com.zenrorio.feature.tvguide.ui.TvGuideActiveStateView
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.FocusAnimator
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrDefault
import java.util.concurrent.CancellationException

class BrowseItemFocusHighlight(
    zoomIndex: Int,
    private val useDimmer: Boolean = true,
    private val useHighLighter: Boolean = false
) : FocusHighlightHandler {
    private val zoomIndex: Int

    init {
        // Only indices 0 through 4 pass, so any other value makes construction throw.
        if (!FocusHighlightHelper.isValidZoomIndex(zoomIndex)) {
            throw IllegalArgumentException("Unhandled zoom index")
        }
        this.zoomIndex = zoomIndex
    }

    private fun getFraction(res: Resources): Float {
        // Cancellation is rethrown, any other failure falls back to the default fraction
        val scale: CoroutineResult<Float> = try {
            CoroutineResult.Success(res.getFraction(FocusHighlightHelper.getResId(zoomIndex), 1, 1))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }

        return scale.getOrDefault(DEFAULT_FRACTION)
    }

    private fun getOrCreateAnimator(view: View): FocusAnimator {
        // ItemFocusHighlight uses the same tag key, so a view already tagged by either class keeps
        // that existing animator.
        var animator = view.getTag(R.id.lb_focus_animator) as? FocusAnimator
        if (animator == null) {
            animator = FocusAnimator(
                view, getScale(view.resources),
                getScale(view.resources), useDimmer, DURATION_MS
            )
            view.setTag(R.id.lb_focus_animator, animator)
        }
        return animator
    }

    private fun getScale(res: Resources): Float {
        // Both arguments to then are computed before the call, so the resource lookup runs even
        // for index 0.
        return (zoomIndex == 0).then(DEFAULT_FRACTION, getFraction(res))
    }

    override fun onInitializeView(view: View) {
        getOrCreateAnimator(view).animateFocus(false, true, useDimmer)
    }

    override fun onItemFocused(view: View, hasFocus: Boolean) {
        // This is a hard cast, so a parent of any other type throws ClassCastException.
        val row = view.parent as TvGuideActiveStateView
        if (row.isInActiveState) {
            view.isSelected = hasFocus
        }
        val animator = getOrCreateAnimator(view)
        animator.animateFocus(hasFocus, false, row.isInActiveState && useDimmer)
    }

    companion object {
        private const val DURATION_MS: Long = 150
        private const val DEFAULT_FRACTION = 1f
    }
}
