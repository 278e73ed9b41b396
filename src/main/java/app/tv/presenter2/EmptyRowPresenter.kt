/*
 * Renders an EmptyRow item as an EmptyRowView and puts the item's str into its header text view.
 * Constructor flags set whether the description and footer views are shown and whether the row
 * gets a header presenter.
 */
package app.tv.presenter2

import com.zenrorio.R
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.RowPresenter
import app.ui.presenter.HideEmptyPresenter
import com.zenrorio.feature.home.model.EmptyRow
import com.zenrorio.ui.custom.EmptyRowView

internal class EmptyRowPresenter(
    private val showHeader: Boolean = true,
    private val showFooter: Boolean = false,
    hideEmpty: Boolean = true,
) : RowPresenter() {

    init {
        // When hideEmpty is false the header presenter is null, so Leanback creates no header view
        // for this row.
        this.setHeaderPresenter(if (hideEmpty) HideEmptyPresenter() else null)
        // Leanback's select effect dims unselected rows, so turning it off keeps this row at full
        // brightness.
        setSelectEffectEnabled(false)
    }

    override fun createRowViewHolder(parent: ViewGroup) =
        ViewHolder(EmptyRowView(parent.context))

    override fun onBindRowViewHolder(viewHolder: ViewHolder, item: Any?) {
        super.onBindRowViewHolder(viewHolder, item)
        // Any item other than an EmptyRow throws here. The cast also lets item.str be used
        // below.
        item as EmptyRow
        // showHeader controls the description view, not the header text view that receives
        // item.str.
        viewHolder.view.findViewById<View>(R.id.empty_row_description).visibility =
            if (showHeader) View.VISIBLE else View.GONE
        viewHolder.view.findViewById<TextView>(R.id.empty_row_header).text = item.str
        viewHolder.view.findViewById<View>(R.id.empty_row_footer).visibility =
            if (showFooter) View.VISIBLE else View.GONE
    }

    companion object {
        private val TAG = EmptyRowPresenter::class.java.simpleName
    }
}
