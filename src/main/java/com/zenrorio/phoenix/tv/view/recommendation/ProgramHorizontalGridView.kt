/*
 * A leanback HorizontalGridView whose selection wraps around: moving right from the last item
 * selects the first, and moving left from the first selects the last. A key intercept listener
 * tracks the previous key action, and a wrap happens only when the current action differs from it.
 * A held key repeats the same action, so it stops at the edge. A wrap also resets an optional
 * header grid to position 0.
 */
package com.zenrorio.phoenix.tv.view.recommendation

import android.annotation.SuppressLint
import android.content.Context
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View

@SuppressLint("RestrictedApi")
class ProgramHorizontalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalGridView(context, attrs, defStyle) {

    private var isFirst: Boolean = false
    private var isLast: Boolean = false
    private var prevAction: Int = 0
    private var canScrollToEdge: Boolean = false
    private var headerGridView: ProgramHorizontalGridView? = null
    private var startTime: Long = 0
    /** Phoenix's rows wrap around at their ends; the current generation's rows only where they ask for it. */
    private var isScrollToEdgeEnabled = true

    init {
        // Wrapping around the edges is only allowed when the key action changes
        setOnKeyInterceptListener(object : BaseGridView.OnKeyInterceptListener {
            override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
                // ACTION_DOWN is 0, equal to prevAction's start value, so the first press after
                // creation does not wrap, while a press that follows a release does. Returning
                // false leaves key handling to the grid.
                canScrollToEdge = prevAction != event.action
                prevAction = event.action
                return false
            }
        })
    }

    override fun focusSearch(focused: View, direction: Int): View {
        adapter?.let {
            if (it.itemCount - 1 == selectedPosition && direction == View.FOCUS_RIGHT && canScrollToEdge && isScrollToEdgeEnabled) {
                isLast = true
                super.setSelectedPosition(0)
                scrollHeaderGrid(false, 0)
            } else if (selectedPosition == 0 && direction == View.FOCUS_LEFT && canScrollToEdge && isScrollToEdgeEnabled) {
                isLast = true
                super.setSelectedPosition(it.itemCount - 1)
                scrollHeaderGrid(false, it.itemCount - 1)
            }
        }
        return super.focusSearch(focused, direction)
    }

    /**
     * The position argument is unused, and a non-smooth call always selects 0 in the header grid.
     */
    private fun scrollHeaderGrid(smooth: Boolean, position: Int) {
        val headerGridView = headerGridView
        if (headerGridView != null && !smooth) {
            headerGridView.setSelectedPosition(0)
        }
    }

    fun setIsScrollToEdgeEnabled(enabled: Boolean) {
        isScrollToEdgeEnabled = enabled
    }

    fun setHeaderGrid(headerGridView: ProgramHorizontalGridView) {
        this.headerGridView = headerGridView
    }

    companion object {
        val TAG = ProgramHorizontalGridView::class.java.simpleName
    }
}
