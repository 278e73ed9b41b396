/*
 * Base header presenter for leanback rows. It shows a header's name and, for count-capable
 * headers, an item count, while subclasses supply the view holder. The header item is resolved
 * from internalHeaderItem or the bound row. With neither, the whole header view is GONE.
 */
package com.zenrorio.ui.presenters.header

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import com.zenrorio.R
import com.zenrorio.feature.home.model.CountHeaderItem

abstract class AbstractRowHeaderPresenter : RowHeaderPresenter() {

    private var internalHeaderItem: HeaderItem? = null

    abstract override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        // A non-null item must be a Row; any other type throws ClassCastException here.
        val rowHeaderItem: HeaderItem? = item?.let { (item as Row).headerItem }
        val headerItem: HeaderItem? = internalHeaderItem ?: rowHeaderItem

        val rowHeaderViewHolder = viewHolder as RowHeaderPresenter.ViewHolder
        if (headerItem != null) {
            rowHeaderViewHolder.view.visibility = View.VISIBLE
            val header = rowHeaderViewHolder.view.findViewById<TextView>(R.id.header)
            header.text = headerItem.name
            // The count shows only for a CountHeaderItem with a non-null count and showCount true.
            // For example, a count of 12 renders "(12)" with needBrackets and "12" without.
            if (headerItem is CountHeaderItem && headerItem.itemsCount != null && headerItem.showCount) {
                val tvHeaderCount = rowHeaderViewHolder.view.findViewById<TextView>(R.id.headerCount)
                tvHeaderCount.text =
                    if (headerItem.needBrackets) "(" + headerItem.itemsCount + ")" else headerItem.itemsCount.toString()

            } else {
                // Holders are reused, so the count is cleared here or the previous row's count
                // would remain.
                rowHeaderViewHolder.view.findViewById<TextView>(R.id.headerCount)?.text = ""
            }
        } else {
            rowHeaderViewHolder.view.visibility = View.GONE
        }
    }
}
