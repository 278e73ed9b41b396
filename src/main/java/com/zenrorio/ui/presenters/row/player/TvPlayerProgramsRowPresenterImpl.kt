/*
 * Presents the TV player's row of programs and keeps the grid's selection in step with
 * currentItemIndex. createRowViewHolder builds the row view, wires key, click and down-focus
 * listeners and keeps the holder. onBindRowViewHolder seeds the index from the adapter once, then
 * calls syncCurrentPosition, which scrolls the grid depending on focus and redraws the affected
 * items.
 */
package com.zenrorio.ui.presenters.row.player

import android.view.KeyEvent
import android.view.ViewGroup
import androidx.core.math.MathUtils
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import com.zenrorio.feature.player.pages.tv.custom.CustomArrayAdapter
import com.zenrorio.ui.custom.LowSpeedScrollConsumer
import com.zenrorio.ui.custom.ProgramListRowView

class TvPlayerProgramsRowPresenterImpl(
    focusZoomFactor: Int,
    val nextFocusUp: Int,
    private val baseOnItemViewClickedListener: BaseOnItemViewClickedListener<*>?,
    private val onDownFocusSearchListener: ProgramListRowView.OnDownFocusSearchListener,
) : ListRowPresenter(focusZoomFactor), LowSpeedScrollConsumer {

    /**
     * -1 means not yet known, and while it stays -1 each bind asks the adapter again.
     */
    var currentItemIndex = -1

    /**
     * Only the most recently created holder is kept, and syncCurrentPosition works on it alone;
     * before any holder exists that call does nothing.
     */
    private var viewHolder: ListRowPresenter.ViewHolder? = null

    private fun scrollToSyncedPosition(gridView: HorizontalGridView, pos: Int) {
        gridView.scrollToPosition(pos)
        gridView.setSelectedPosition(pos)
    }

    private fun updateRowView(view: ProgramListRowView) {
        view.apply {
            setIsMoreInfoButtonVisible(true)
            setNextFocusUpId(nextFocusUp)
        }
    }

    override var lastEventWithTime: Pair<KeyEvent, Long>? = null

    override fun createRowViewHolder(parent: ViewGroup): ListRowPresenter.ViewHolder {
        setExpandedRowHeight(0)
        val rowView = ProgramListRowView(parent.context, true)
        updateRowView(rowView)
        val holder = ListRowPresenter.ViewHolder(rowView, rowView.gridView as HorizontalGridView, this)
        viewHolder = holder
        // Left/right presses go through the low-speed scroll filter
        viewHolder!!.setOnKeyListener { _, keyCode, keyEvent ->
            when (keyCode in arrayOf(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT)) {
                true -> isEventHandled(keyEvent!!)
                else -> false
            }
        }
        viewHolder!!.setOnItemViewClickedListener(baseOnItemViewClickedListener)
        (holder.view as? ProgramListRowView)?.setOnDownFocusSearchListener(onDownFocusSearchListener)
        return holder
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(holder, item)
        if(this.currentItemIndex == -1) {
            // Throws if item is not a ListRow. An adapter that is not a CustomArrayAdapter, or a
            // null current program, leaves the index at -1.
            this.currentItemIndex = (item as ListRow).adapter.let { (it as? CustomArrayAdapter)?.getCurrentProgramItem() ?: -1 }
        }
        syncCurrentPosition(this.currentItemIndex)
    }

    /**
     * Returns true only when a user-driven move scrolled a focused grid, and that case leaves
     * currentItemIndex unchanged. An unfocused grid has the index stored and is scrolled, but the
     * call returns false. A call that is not from the user leaves a focused grid where it is.
     */
    fun syncCurrentPosition(position: Int, fromUser: Boolean = false): Boolean {
        var handled = false
        viewHolder?.let { viewHolder ->
            viewHolder.gridView?.let { gridView ->
                if (position != gridView.selectedPosition) {
                    if (fromUser && gridView.hasFocus()) {
                        scrollToSyncedPosition(gridView, position)
                        handled = true
                    } else if (!gridView.hasFocus()) {
                        this.currentItemIndex = position
                        scrollToSyncedPosition(gridView, position)
                    }
                }
                // Redraw the previous and the current item
                gridView.post {
                    // Redraw happens even when nothing scrolled. For example, position 5 with 10
                    // items clamps 4 into 0..9 and redraws items 4 and 5. Position 0 clamps -1 to
                    // 0, so item 0 is notified twice. Without an adapter, the upper bound falls
                    // back to 0.
                    val clamped = MathUtils.clamp(position - 1, 0, (gridView.adapter?.itemCount ?: 1) - 1)
                    gridView.adapter?.notifyItemChanged(clamped)
                    gridView.adapter?.notifyItemChanged(position)
                }
            }
        }
        return handled
    }
}
