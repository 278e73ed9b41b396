/*
 * Puts every row view attached to the grid back at select level 0, so it starts unhighlighted
 * until the selection listener raises its level.
 */
package com.zenrorio.tools.leanback

import android.view.View
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.ui.presenters.row.EmptyRowPresenterImpl

class VerticalGridViewOnChildAttachStateChangeListener(
    private val verticalGridView: BaseGridView
) : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewAttachedToWindow(view: View) {

        // Устанавливаем стандартное состояние для items
        val viewHolder = (verticalGridView.getChildViewHolder(view)) as ItemBridgeAdapter.ViewHolder
        // Rows shown by EmptyRowPresenterImpl are skipped, and every other presenter is cast to
        // RowPresenter.
        if (viewHolder.presenter !is EmptyRowPresenterImpl) {
            (viewHolder.presenter as RowPresenter).setSelectLevel(viewHolder.viewHolder, 0f)
        }
    }

    /**
     * Detaching needs no reset, because the level is set again on the next attach.
     */
    override fun onChildViewDetachedFromWindow(view: View) {
    }


}
