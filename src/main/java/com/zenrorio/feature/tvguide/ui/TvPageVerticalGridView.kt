/*
 * Vertical grid that debounces key events and limits focus moves. dispatchKeyEvent records whether
 * the event's action differs from the previous event's, then passes it to the debounce step.
 * focusSearch reads that flag: on a repeat of the same action it keeps focus on the top row, on
 * the second row of a program row, and for left or right moves. On a new action at the last row
 * going down, it wraps to row 0. Blocked directions return null from the one-argument search but
 * the focused view from the two-argument one.
 */
package com.zenrorio.feature.tvguide.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.VerticalGridView
import kotlin.Pair as Pair2

class TvPageVerticalGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle) {

    @set:JvmName("setIsProgramRow")
    var isProgramRow = false
    var canJumpToFirst = true

    private var lastAction = -1
    private var lastKeyEvent: Pair2<KeyEvent?, Long?> = Pair2(null, 0L)
    private var isActionChanged = false
    private val blockedDirections = HashSet<Int>()

    fun blockFocusSearch(direction: Int) {
        blockedDirections.add(direction)
    }

    fun unblockFocusSearch(direction: Int) {
        blockedDirections.remove(direction)
    }

    override fun focusSearch(direction: Int): View? =
        if (blockedDirections.contains(direction)) {
            null
        } else {
            super.focusSearch(direction)
        }

    override fun focusSearch(focused: View, direction: Int): View? {
        if (blockedDirections.contains(direction)) {
            return focused
        }

        // With no adapter this is -1, so the wrap check never matches a real position.
        val lastIndex = (adapter?.itemCount ?: 0) - 1
        // Example: itemCount 5 gives lastIndex 4; at position 4, a down press whose action differs
        // from the last one selects row 0 before the normal search runs.
        if (lastIndex == selectedPosition && direction == View.FOCUS_DOWN && isActionChanged && canJumpToFirst) {
            super.setSelectedPosition(0)
        } else if (selectedPosition == 0 && direction == View.FOCUS_UP && !isActionChanged) {
            return focused
        } else if (isProgramRow && selectedPosition - 1 == 0 && direction == View.FOCUS_UP && !isActionChanged) {
            return focused
        } else if ((direction == View.FOCUS_RIGHT || direction == View.FOCUS_LEFT) && !isActionChanged) {
            return focused
        }

        return super.focusSearch(focused, direction)
    }

    private fun dispatchDebouncedKeyEvent(event: KeyEvent): Boolean {
        val lastEvent = lastKeyEvent.first
        val lastEventTime = lastKeyEvent.second

        // Swallows an event with the same key code and action that comes within DEBOUNCE_DELAY ms
        // of the last event that was passed on.
        val isDebounced = lastEvent != null
                && lastEvent.keyCode == event.keyCode
                && lastEvent.action == event.action
                && (System.currentTimeMillis() - (lastEventTime ?: 0L)) < DEBOUNCE_DELAY

        return if (isDebounced) {
            true
        } else {
            // The time is reset only for events passed on. With the same key and action at 0, 30
            // and 60 ms, the 30 ms event is swallowed and the 60 ms one passes, since 60 is not
            // under 50.
            lastKeyEvent = Pair2(event, System.currentTimeMillis())
            super.dispatchKeyEvent(event)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Set before the debounce check, so swallowed events still update lastAction and the flag.
        isActionChanged = lastAction != event.action
        lastAction = event.action
        return dispatchDebouncedKeyEvent(event)
    }

    companion object {
        private const val DEBOUNCE_DELAY = 50
        private val TAG = TvPageVerticalGridView::class.java.simpleName
    }
}
