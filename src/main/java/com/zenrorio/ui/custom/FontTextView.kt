/*
 * A text view that can hand focus search to its parent's two-argument focusSearch, staying on
 * itself when the parent finds nothing.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class FontTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    fun setIsFocusSearchFromParent(isFocusSearchFromParent: Boolean) {
        this.isFocusSearchFromParent = isFocusSearchFromParent
    }

    override fun focusSearch(direction: Int): View? {
        // With the flag on, a null result from the parent keeps focus on this view. With the flag
        // off, which is the default, the standard search runs.
        return if (isFocusSearchFromParent) parent.focusSearch(this, direction) ?: this
        else super.focusSearch(direction)
    }

    private var isFocusSearchFromParent = false
}
