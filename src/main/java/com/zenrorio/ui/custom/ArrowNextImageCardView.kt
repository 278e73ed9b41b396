/*
 * An ImageCardView that also shows a content text. Its background colour does not change on
 * selection.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.zenrorio.R

class ArrowNextImageCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) : ImageCardView(context, attrs, defStyle) {
    companion object {
        val TAG = "ArrowNextImageCardView"
    }

    /**
     * The view is looked up on every access, so this is null when the inflated layout has no
     * contentText view.
     */
    private val contentTextView: TextView?
        get() = findViewById(R.id.contentText) as TextView?

    var contentText: String? = null
        set(text) {
            // The text is stored even when the view is missing, and setting it again later shows
            // it.
            field = text
            contentTextView?.text = field
        }

    /**
     * Left empty so that selecting the card does not recolour it.
     */
    override fun updateCardBackgroundColor(selected: Boolean) {}

    /**
     * Changes the existing layout params in place. Does nothing when the content text view is
     * missing.
     */
    fun setDimens(width: Int, height: Int) {
        contentTextView?.let {
            it.layoutParams.width = width
            it.layoutParams.height = height
        }
    }
}
