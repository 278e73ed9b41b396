/*
 * Button for TV screens whose icon and label follow an ActionState, and whose left/right focus
 * search is handed to its parent group. Setting actionState stores the value and, for the four
 * handled states, swaps the start drawable and the text. Any other value, including null, is only
 * stored and leaves the current look in place.
 */
package com.zenrorio.ui.custom

import com.zenrorio.R
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton

class ActionTvButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatButton(context, attrs, defStyleAttr) {

    var actionState: ActionState? = null
        set(value) {
            field = value
            when (value) {
                ActionState.REPLAY -> {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_replay)
                    text = context.getString(R.string.KeepWatching)
                }
                ActionState.PLAY -> {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_play)
                    text = context.getString(R.string.Play)
                }
                ActionState.NOTIFICATION -> {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_action_notify)
                    text = context.getString(R.string.default_notification_title)
                }
                ActionState.REMOVE_NOTIFICATION -> {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_action_notify)
                    text = context.getString(R.string.TurnOffNotifications)
                }
                else -> Unit
            }
        }

    /**
     * Puts the drawable in the relative start position with nothing at top, end or bottom, where 0
     * means no drawable.
     */
    private fun setCompoundDrawablesRelativeWithIntrinsicBounds(resId: Int) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
    }

    /**
     * For left and right, the parent ViewGroup searches from this view, so the group's own focus
     * rules choose the neighbour. The default search runs when the parent is not a ViewGroup or
     * returns null. Up and down always use the default search.
     */
    override fun focusSearch(direction: Int): View? = when (direction) {
        FOCUS_RIGHT, FOCUS_LEFT -> parent.takeIf { it is ViewGroup }?.let {
            (it as ViewGroup).focusSearch(this, direction)
        } ?: super.focusSearch(direction)
        else -> super.focusSearch(direction)
    }
}
