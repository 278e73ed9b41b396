/*
 * Scales a view on focus change with a FocusScaleAnimator that is built once per view and cached
 * in the view's tag. The zoom index selects a fraction resource for the scale factor, and index 0
 * means no scaling.
 */
package ui.zoom

import com.zenrorio.R
import android.content.res.Resources
import android.view.View
import app.util2.ifElse
import app.result.Result
import app.result.getOrDefault
import tv.focus.animation.FocusScaleAnimator
import java.util.concurrent.CancellationException

open class ZoomController(
    private val zoomIndex: Int,
    private val animated: Boolean
) {

    init {
        // Indexes that ZoomIndex rejects fail construction, so resource lookups only receive
        // accepted indexes.
        require(ZoomIndex.isValid(zoomIndex)) { "Unhandled zoom index" }
    }

    fun updateZoom(view: View, hasFocus: Boolean) {
        val animator = getAnimator(view)
        animator.setFocused(hasFocus, false, animated)
    }

    private fun getAnimator(holderView: View): FocusScaleAnimator {
        // The scale is fixed when the animator is first tagged, so another controller reusing this
        // view keeps the earlier scale; a tag of another type is overwritten.
        return holderView.getTag(R.id.tag_zoom_animator) as? FocusScaleAnimator
            ?: FocusScaleAnimator(
                mView = holderView,
                scaleX = getScale(holderView.resources),
                scaleY = getScale(holderView.resources),
                selectedDefault = animated,
                durationMs = 150L
            ).also {
                holderView.setTag(R.id.tag_zoom_animator, it)
            }
    }

    private fun getScale(resources: Resources): Float {
        // Cancellation is rethrown; any other failure falls back to the unscaled value.
        val fraction: Result<Float> = try {
            Result.Success(
                resources.getFraction(
                    ZoomIndex.toResourceId(zoomIndex),
                    1,
                    1
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // Index 0 gives 1.0 even though the lookup above has already run.
        return (zoomIndex == 0).ifElse(1.0f, fraction.getOrDefault(1.0f))
    }

    companion object
}
