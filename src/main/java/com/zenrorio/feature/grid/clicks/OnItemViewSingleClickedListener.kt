/*
 * Wraps a Leanback item click callback so that repeated clicks on the same item are dropped. The
 * last click time is kept per item in a map keyed by the item itself, so keys compare by the
 * item's equality.
 */
package com.zenrorio.feature.grid.clicks

import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import java.util.Date
import kotlin.math.abs

class OnItemViewSingleClickedListener(
    private val action: (item: Any) -> Unit
) : OnItemViewClickedListener {

    companion object {
        private const val MIN_DEBOUNCE_TIME = 500L
    }

    private val lastClickMap = mutableMapOf<Any?, Long>()

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        val lastClickTime: Long? = lastClickMap[item]
        val currentClickTime = Date().time

        /** Update the last click time */
        lastClickMap[item] = Date().time

        // The time is stored even for ignored clicks, so clicks closer than 500 ms keep being
        // swallowed: clicks at 0, 400 and 800 ms fire only at 0. A null item is recorded but never
        // passed to the action.
        if ((lastClickTime == null) || abs(currentClickTime - lastClickTime) > MIN_DEBOUNCE_TIME) {
            item?.let {
                action(item)
            }
        }
    }
}
