/*
 * A ScrollView that answers a child's focus search by searching from the scroll view itself, so
 * the result is not picked by closeness to the focused child.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class ScrollViewWithoutClosestFocus @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ScrollView(context, attrs, defStyleAttr) {
    override fun focusSearch(focused: View, direction: Int): View? {
        return focusSearch(direction)
    }
}
