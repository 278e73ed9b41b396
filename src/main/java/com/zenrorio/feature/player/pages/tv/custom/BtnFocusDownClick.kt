/*
 * Leanback button that turns a down-arrow focus move into a click and keeps focus on itself, while
 * other directions use normal focus search.
 */
package com.zenrorio.feature.player.pages.tv.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatButton

/**
 * Button with simplified focus logic.
 * On down arrow pressed immediately performs click.
 */
class BtnFocusDownClick @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    override fun focusSearch(direction: Int): View? {
        // Returning this instead of a neighbour keeps focus here, so each down press clicks again.
        return if (direction == View.FOCUS_DOWN) {
            performClick()
            this
        } else {
            super.focusSearch(direction)
        }
    }
}
