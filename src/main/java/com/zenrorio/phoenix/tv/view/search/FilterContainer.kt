package com.zenrorio.phoenix.tv.view.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * The search screen's row of date filters. Focus that comes into the row from outside goes to the
 * filter last chosen ([setLastFocused]); with none, to the nearest one.
 */
class FilterContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var lastFocused: View? = null

    fun setLastFocused(view: View?) {
        lastFocused = view
    }

    override fun addFocusables(views: ArrayList<View>, direction: Int, focusableMode: Int) {
        val last = lastFocused
        if (last != null && last.parent === this && !hasFocus()) {
            last.addFocusables(views, direction, focusableMode)
        } else {
            super.addFocusables(views, direction, focusableMode)
        }
    }
}
