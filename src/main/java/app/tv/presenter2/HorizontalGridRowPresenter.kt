/*
 * Season row presenter that installs its own child-selection listener on the episode grid and sets
 * a fixed top padding. Depending on focusSelected, the listener either marks the child at a preset
 * position as selected or moves focus to whichever child becomes selected.
 */
package app.tv.presenter2

import com.zenrorio.R
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.RecyclerView
import android.view.View

class HorizontalGridRowPresenter(private val onItemSelectedListener: (View?, Boolean) -> Unit) : SeasonRowPresenter(onItemSelectedListener) {

    companion object {
        private val TAG = HorizontalGridRowPresenter::class.java.simpleName
    }

    class ItemSelectionListener(
            onItemSelectedListener: (View?, Boolean) -> Unit,
            private val selectedPosition: Int?,
            private val focusSelected: Boolean?,
    ) : SeasonRowPresenter.ItemSelectionListener(onItemSelectedListener) {

        override fun onChildViewHolderSelected(
            parent: RecyclerView?,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            // Requires focusSelected false and a non-null selectedPosition. For example,
            // selectedPosition 3 marks the item at position 3 when it is reached. A null
            // focusSelected skips both branches.
            if(focusSelected == false && selectedPosition != null && position == selectedPosition) {
                setSelectedViewHolder(child?.apply { itemView.isSelected = true })
            }
            if(focusSelected == true) {
                child?.itemView?.requestFocus()
            }
        }
    }

    /**
     * Replaces only the top padding and keeps the other three sides.
     */
    override fun applyGridPadding(gridview: HorizontalGridView) {
        gridview.setPadding(
            gridview.paddingLeft,
            gridview.context.resources.getDimensionPixelSize(R.dimen.card_page_list_exo_controls_margin_bottom),
            gridview.paddingRight,
            gridview.paddingBottom
        )
    }

    override fun setEpisodeSelectedListener(
        view: HorizontalGridView?,
        selectedPosition: Int?,
        focusSelected: Boolean?
    ) {
        // Each call installs a new listener in place of the previous one.
        view?.setOnChildViewHolderSelectedListener(
            ItemSelectionListener(onItemSelectedListener, selectedPosition, focusSelected),
        )
    }
}
