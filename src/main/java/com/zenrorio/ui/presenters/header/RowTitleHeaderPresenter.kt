/*
 * Row presenter for title-only rows. It inflates row_header_title and, for a HeaderRow, sets the
 * title from the row's string resource id. Items of other types are bound without touching the
 * title.
 */
package com.zenrorio.ui.presenters.header

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.tools.helpers.model.HeaderRow

class RowTitleHeaderPresenter : RowPresenter() {

    override fun createRowViewHolder(parent: ViewGroup?): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.row_header_title, parent, false)
        )
    }

    override fun onBindRowViewHolder(viewHolder: ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(viewHolder, item)

        (item as? HeaderRow)?.let { row ->
            viewHolder?.view?.run {

                // The string is resolved through the row view's own context. A missing title view
                // or null context leaves the title unset.
                findViewById<TextView>(R.id.title)?.text = context?.run {
                    resources?.getString(row.titleRes)
                }
            }
        }
    }
}
