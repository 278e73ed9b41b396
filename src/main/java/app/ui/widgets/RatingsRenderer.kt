/*
 * Shows ratings as colored text views arranged by a ConstraintLayout Flow. render removes the
 * views the Flow currently references from the parent. For a non-empty list it then makes the Flow
 * visible and adds one inflated view per rating that has both source and current, to the parent
 * and to the Flow. A null or empty list leaves the Flow's visibility unchanged.
 */
package app.ui.widgets

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import app.ui.binding.TextOnlyBinding
import com.zenrorio.serials.contentcard.model.Rating as RatingInfo

class RatingsRenderer(
    context: Context,
    private val ratings: List<RatingInfo>?,
    private val ratingsFlow: Flow,
    private val parent: ViewGroup,
) {

    private val ratingColor = context.resources.getColor(2131099891, context.theme)

    private fun removeReferencedViews() {
        ratingsFlow.referencedIds.forEach {
            parent.findViewById<View>(it)?.apply {
                // Qualified because inside apply, parent would resolve to the found view's own
                // ViewParent.
                this@RatingsRenderer.parent.removeViewInLayout(this)
            }
        }
    }

    private fun buildRatingText(rating: RatingInfo): SpannableString? {
        val title = rating.source
        val value = rating.current
        if (title.isNullOrEmpty() || value.isNullOrEmpty()) {
            return null
        }
        val ratingText = String.format("%s: %s", title, value)
        return SpannableString(ratingText).apply {
            // For "Critics" and "7.8" the text "Critics: 7.8" has length 12, so the span from 9 to
            // 12 colors only the value.
            setSpan(
                ForegroundColorSpan(ratingColor),
                length - value.length,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    private fun inflateRatingView(parent: ViewGroup): TextOnlyBinding {
        return TextOnlyBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            // Each view gets a fresh id because the Flow tracks the views it arranges by id.
            root.id = View.generateViewId()
        }
    }

    fun render() {
        removeReferencedViews()
        ratings?.takeIf { it.isNotEmpty() }?.let {
            ratingsFlow.visibility = View.VISIBLE
            it.forEach { rating ->
                buildRatingText(rating)?.let { text ->
                    inflateRatingView(parent).apply {
                        // Added to the parent first, since the Flow arranges only children of its
                        // own layout.
                        parent.addView(root)
                        root.setText(text, TextView.BufferType.SPANNABLE)
                        ratingsFlow.addView(root)
                    }
                }
            }
        }
    }
}
