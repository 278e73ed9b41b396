/*
 * Limits upward focus moves out of this layout to a TabLayoutImpl target; other directions search
 * normally and keep the current focus when nothing is found.
 */
package com.zenrorio.feature.tvguide.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zenrorio.feature.router.TabLayoutImpl

class TvGuideFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs) {
    override fun focusSearch(focused: View?, direction: Int): View? {
        return when (direction) {
            View.FOCUS_UP -> {
                val result = super.focusSearch(focused, direction)
                // If the upward result is anything else, focus stays on focused; with no focused
                // view, the raw result is returned, even if null.
                if (result is TabLayoutImpl || focused == null) result else focused
            }
            else -> super.focusSearch(focused, direction) ?: findFocus()
        }
    }
}
