/*
 * RecyclerView that limits how left and right focus leaves its children, allowing only its
 * configured next-focus targets.
 */
package com.zenrorio.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.feature.player.listeners.OnFocusSearchListener

class FocusSearchRecyclerView(context: Context, attributes: AttributeSet?) : RecyclerView(context, attributes) {

    override fun focusSearch(focused: View?, direction: Int): View? {
        val view = super.focusSearch(focused, direction) ?: return null
        // If the result is the focused view or not a direct child, focus is leaving the list. Left
        // or right accept it only if its id matches nextFocusLeftId or nextFocusRightId; otherwise
        // the search runs again from the RecyclerView itself.
        return if (view == focused || indexOfChild(view) == -1) {
            when (direction) {
                View.FOCUS_LEFT -> if (view.id == nextFocusLeftId) view else super.focusSearch(direction)
                View.FOCUS_RIGHT -> if (view.id == nextFocusRightId) view else super.focusSearch(direction)
                else -> view
            }
        } else view
    }


    // Always null; assigned values are not kept
    var focusSearchListener: OnFocusSearchListener?
        get() = null
        set(value) {}
}
