/*
 * A RelativeLayout whose directional focus search prefers the view named by its own next-focus id
 * for that direction, looked up from the root view, and otherwise keeps the framework's result.
 * focusSearch(direction) first gets the framework's result as a fallback. It then maps the
 * direction to an id through directionId and resolves it through focus. Last, it tells an optional
 * listener which direction was searched. The two-argument focusSearch only logs and delegates to
 * the base class.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.zenrorio.phoenix.App
import com.zenrorio.tools.extensions.logd

class BottomBannerContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var onFocusSearchListener: OnFocusSearchListener? = null

    /**
     * Only one listener is held, and each call replaces the earlier one.
     */
    fun setOnFocusSearchListner(onFocusSearchListener: OnFocusSearchListener) {
        this.onFocusSearchListener = onFocusSearchListener
    }

    override fun focusSearch(direction: Int): View? {
        // Example: with nextFocusUpId unset (NO_ID), FOCUS_UP finds nothing by id, so the base
        // class's choice is returned.
        val focus = getFocus(direction, super.focusSearch(direction))
        App.logger.d(TAG, "focusSearch1: $focus")
        // The listener is told on every search, whether or not a target was found, and it gets
        // only the direction.
        onFocusSearchListener?.onFocusSearch(direction)
        return focus
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        App.logger.d(TAG, "focusSearch2: ${super.focusSearch(focused, direction)}")
        return super.focusSearch(focused, direction)
    }

    private fun getFocus(direction: Int, focusSearch: View?): View? {
        "getFocus ${directionId(direction)}".logd(TAG)
        return focus(directionId(direction), focusSearch)
    }

    interface OnFocusSearchListener {
        fun onFocusSearch(direction: Int)
    }

    /**
     * Maps a FOCUS_* direction to this view's matching next-focus id. Any other direction, such as
     * FOCUS_FORWARD, gives NO_ID, which findViewById never matches, so the default result is kept.
     */
    val directionId: (Int) -> Int = { direction: Int ->
        when (direction) {
            FOCUS_UP -> nextFocusUpId
            FOCUS_DOWN -> nextFocusDownId
            FOCUS_LEFT -> nextFocusLeftId
            FOCUS_RIGHT -> nextFocusRightId
            else -> NO_ID
        }
    }

    // Falls back to the default search result when the configured next-focus id is not found
    val focus: (Int, View?) -> View? = { id: Int, default: View? ->
        rootView.findViewById<View>(id) ?: default
    }

    companion object {
        private const val TAG = "BottomBannerContainer"
    }
}
