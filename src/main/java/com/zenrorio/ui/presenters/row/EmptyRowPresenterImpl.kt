/*
 * Presents a placeholder row that shows a message string, with the frame and the error icon shown
 * or hidden by flags fixed at construction. Every bind reads the text from the bound EmptyRow and
 * applies the same visibility to both views.
 */
package com.zenrorio.ui.presenters.row

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.RowPresenter

import com.zenrorio.R
import com.zenrorio.feature.home.model.EmptyRow
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.ui.custom.EmptyRowView
import com.zenrorio.ui.presenters.header.ProgramRowHeaderPresenter

class EmptyRowPresenterImpl(
    private val isVisibleFrame: Boolean = true,
    private val shouldShowIcon: Boolean = false,
    isHeaderEnabled: Boolean = true
    ) : RowPresenter() {

    companion object {
        val TAG = "EmptyRowPresenterImpl"
    }

    init {
        // The header presenter is chosen by isHeaderEnabled through then.
        headerPresenter = isHeaderEnabled.then(ProgramRowHeaderPresenter())
        // Disables the Leanback select effect so focus does not dim or brighten this row.
        selectEffectEnabled = false
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        return ViewHolder(EmptyRowView(parent.context))
    }

    override fun onBindRowViewHolder(viewHolder: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(viewHolder, item)
        // Any item that is not an EmptyRow, including null, makes this cast throw.
        val emptyRow: EmptyRow = item as EmptyRow
        // Views are looked up again on each bind because this holder keeps no references to them.
        viewHolder.view.findViewById<View>(R.id.emptyFrame).visibility = if(isVisibleFrame) View.VISIBLE else View.GONE
        viewHolder.view.findViewById<TextView>(R.id.tv_empty_row).text = emptyRow.str
        viewHolder.view.findViewById<View>(R.id.errorIcon).visibility = if(shouldShowIcon) View.VISIBLE else View.GONE
    }
}
