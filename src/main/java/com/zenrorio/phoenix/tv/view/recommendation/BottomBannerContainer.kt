/*
 * Routes directional focus out of this RelativeLayout through its nextFocus*Id attributes. For a
 * direction, the matching id is looked up in the root view, and the default focus-search result is
 * used only when no view there has that id. An optional listener hears each requested direction
 * before the search, and each focus gain or loss after the superclass has handled it.
 */
package com.zenrorio.phoenix.tv.view.recommendation

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.zenrorio.phoenix.App
import java.util.HashMap

class BottomBannerContainer : RelativeLayout {

    private var onFocusSearchListener: OnFocusSearchListener? = null
    private val searchDirectionView = HashMap<Int, View>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setOnFocusSearchListner(onFocusSearchListener: OnFocusSearchListener) {
        this.onFocusSearchListener = onFocusSearchListener
    }

    fun addDirectionViewFocus(direciton: Int, focus: View) {
        searchDirectionView.put(direciton, focus)
    }

    // Maps a focus direction to the matching nextFocus*Id, or -1 for unknown directions
    val directionId: (Int) -> Int = {
        when (it) {
            FOCUS_LEFT -> nextFocusLeftId
            FOCUS_RIGHT -> nextFocusRightId
            FOCUS_UP -> nextFocusUpId
            FOCUS_DOWN -> nextFocusDownId
            else -> -1
        }
    }

    /**
     * Searching rootView rather than this layout lets the target sit anywhere in the window, and a
     * null lookup falls back to nextFocus, which may itself be null.
     */
    val focus: (Int, View?) -> View? = { id, nextFocus ->
        val focus = rootView.findViewById<View>(id)
        focus ?: nextFocus
    }

    override fun focusSearch(direction: Int): View? {
        App.logger.d(TAG, "focusSearch: ${super.focusSearch(direction)}, ${focusSearch(this, direction)}")
        // The listener is told before the search, so it can react to the direction even when the
        // override returns the default result.
        onFocusSearchListener?.onFocusSearch(direction)
        val view = super.focusSearch(direction)
        return getFocus(direction, view)
    }

    private fun getFocus(direction: Int, focusSearch: View?): View? {
        return focus.invoke(directionId.invoke(direction), focusSearch)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        onFocusSearchListener?.focusChanged(gainFocus, direction)
    }

    interface OnFocusSearchListener {
        fun onFocusSearch(direction: Int)
        fun focusChanged(isGet: Boolean, direction: Int)
    }

    companion object {
        private val TAG = BottomBannerContainer::class.java.simpleName
    }

}
