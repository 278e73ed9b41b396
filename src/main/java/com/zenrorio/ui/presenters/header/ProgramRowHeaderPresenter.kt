/*
 * Header presenter for program rows. It inflates row_program_row_header and, after the base
 * binding, hides or shows the header view's parent depending on whether the row has a header item.
 */
package com.zenrorio.ui.presenters.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import com.zenrorio.R

class ProgramRowHeaderPresenter : AbstractRowHeaderPresenter() {

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        super.onBindViewHolder(viewHolder, item)
        // Hiding the parent removes the whole header container for header-less rows. The else
        // branch restores it because the holder can be reused for a row that has a header.
        if (item is Row && item.headerItem == null) {
            (viewHolder.view.parent as? View)?.visibility = View.GONE
        } else {
            (viewHolder.view.parent as? View)?.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_program_row_header, parent, false)
        val viewHolder = RowHeaderPresenter.ViewHolder(view)
        return viewHolder
    }
}
