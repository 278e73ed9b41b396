/*
 * Highlights the selected row of a Leanback grid through its RowPresenter. On each selection, the
 * previously selected row is set to select level 0 and the new row to level 1. oldSelectedHolder
 * is the only state carried between calls. When isExpandBehaviour is true, the same steps also
 * toggle row-view selection and expand the new row.
 */
package com.zenrorio.tools.leanback

import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView

class VerticalGridViewHolderSelectedListener : OnChildViewHolderSelectedListener() {

    private var oldSelectedHolder: ItemBridgeAdapter.ViewHolder? = null

    private var isExpandBehaviour: Boolean = false


    private fun dispatchLevel(vh: ItemBridgeAdapter.ViewHolder) {
        // Reselecting the same holder skips the reset, so that row simply gets level 1 again.
        val isChanged = this.oldSelectedHolder != vh
        if (isChanged) {
            this.setLevelToViewHolder(false)
        }

        // This must be stored before the next call, since setLevelToViewHolder only acts on
        // oldSelectedHolder.
        this.oldSelectedHolder = vh
        this.setLevelToViewHolder(true)
    }


    private fun setLevelToViewHolder(isSelected:Boolean) {
        this.oldSelectedHolder?.let { oldSelectedHolder ->
            (oldSelectedHolder.presenter as RowPresenter).setSelectLevel(
                oldSelectedHolder.viewHolder, if (isSelected) 1f else 0f)

            if(isExpandBehaviour) {
                (oldSelectedHolder.presenter as RowPresenter).setRowViewSelected(
                    oldSelectedHolder.viewHolder, isSelected)
            }
        }
    }

    override fun onChildViewHolderSelected(
            parent: RecyclerView?,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
    ) {
        super.onChildViewHolderSelected(parent, child, position, subposition)
        // A null child leaves the old row highlighted. The cast requires an ItemBridgeAdapter
        // holder, and a non-RowPresenter presenter throws ClassCastException.
        child?.let { child ->
            val itemBridgeHolder = child as ItemBridgeAdapter.ViewHolder
            dispatchLevel(itemBridgeHolder)
            if (isExpandBehaviour) {
                (itemBridgeHolder.presenter as RowPresenter).setRowViewExpanded(itemBridgeHolder.viewHolder, true)
            }
        }

    }


}
