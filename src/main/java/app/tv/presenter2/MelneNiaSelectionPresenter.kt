/*
 * Tracks one selected position for a single leanback row and keeps re-applying it to the row's
 * grid, telling the listener which item and Season are selected. The position is stored in
 * selectedPosition and set on the grid right away if a row is attached. It is then set again in a
 * posted runnable after bind or attach, and that runnable notifies the listener. The attached
 * holder is held weakly in viewHolderRef, set on attach and cleared on detach, so every grid
 * lookup yields null while detached. A value given to setPendingPosition is picked up by the next
 * createRowViewHolder, and the next attach then also requests focus on that item.
 */
package app.tv.presenter2

import com.zenrorio.R
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.feature.vod.serials.helpers.SeasonSelectedListener
import com.zenrorio.feature.vod.serials.model.SeriesMelneNia as SeasonAware
import android.view.ViewGroup
import androidx.core.view.get
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.RowPresenter
import java.lang.ref.WeakReference

/**
 * Row presenter that keeps a selected position and reports the selected item
 * together with the row's season to a listener.
 */
class MelneNiaSelectionPresenter(
    private val itemSelectedListener: SeasonSelectedListener
) : ListRowPresenter(0) {

    /**
     * Weak, so the presenter does not keep the detached row view alive; null between detach and
     * the next attach.
     */
    private var viewHolderRef: WeakReference<RowPresenter.ViewHolder>? = null
    /**
     * Not range-checked when stored; only the focus request later checks it against the adapter's
     * item count.
     */
    private var selectedPosition = 0
    /**
     * Non-null only from setPendingPosition until the next attach, which consumes it; negative
     * positions are ignored.
     */
    private var pendingPosition: Int? = null

    init {
        headerPresenter = null
        selectEffectEnabled = false
        shadowEnabled = false
        setKeepChildForeground(false)
    }


    /**
     * Overridden without calling super, so the base class's row-selection handling never runs for
     * this row.
     */
    override fun onRowViewSelected(vh: RowPresenter.ViewHolder?, flag: Boolean) {
        // Intentionally left empty.
    }

    /**
     * A null seasonIndex falls back to position 0; the posted pass re-applies it after layout and
     * notifies the listener, without moving focus.
     */
    fun bindMelneNia(melneNia: SeasonAware) {
        val index = melneNia.seasonIndex ?: 0
        selectPosition(index)
        scheduleSelectPosition(requestFocusOnSelection = false)
    }

    /**
     * With no pending position this resets selectedPosition to 0, e.g. pending 3 gives 3, none
     * gives 0; the grid update and spacing only take effect if a row is already attached.
     */
    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val holder = super.createRowViewHolder(parent)
        selectPosition(pendingPosition ?: 0)
        getHorizontalGridView()?.let { gridView ->
            gridView.horizontalSpacing =
                gridView.context.resources.getDimensionPixelSize(R.dimen.seasons_divider_width)
        }
        return holder
    }

    fun setPendingPosition(position: Int) {
        if (position < 0) return
        pendingPosition = position
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(holder, item)
        scheduleSelectPosition(requestFocusOnSelection = false)
    }

    /**
     * The pending value is cleared at once, before the posted runnable runs; the runnable uses
     * selectedPosition, not pendingPosition.
     */
    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(vh)
        vh.view?.let {
            it.layoutParams?.height =
                it.context.resources.getDimensionPixelSize(R.dimen.episodes_row_height)
        }
        viewHolderRef = WeakReference(vh)
        if (pendingPosition != null) {
            scheduleSelectPosition(requestFocusOnSelection = true)
            pendingPosition = null
        }
    }

    override fun onRowViewDetachedFromWindow(vh: RowPresenter.ViewHolder?) {
        super.onRowViewDetachedFromWindow(vh)
        viewHolderRef = null
    }

    /**
     * Null when no row is attached, the reference was collected, or the view is not a ListRowView.
     */
    private fun getHorizontalGridView(): HorizontalGridView? {
        return (viewHolderRef?.get()?.view as? ListRowView)?.gridView
    }

    private fun selectPosition(position: Int) {
        selectedPosition = position
        getHorizontalGridView()?.setSelectedPosition(selectedPosition)
    }

    /**
     * Posting defers the work until the grid has processed pending layout; each step re-reads the
     * weak reference because the row may detach in between, and nothing is posted when no grid is
     * attached now.
     */
    private fun scheduleSelectPosition(requestFocusOnSelection: Boolean) {
        getHorizontalGridView()?.post {
            getHorizontalGridView()?.setSelectedPosition(selectedPosition)
            val holder = viewHolderRef?.get() as? ListRowPresenter.ViewHolder
            val season = holder?.selectedItem as? Season
            // The listener is called only while a holder is attached and its selected item is a Season.
            if (holder != null && season != null) {
                itemSelectedListener.onItemViewHolderSelected(holder.getItemViewHolder(selectedPosition))
                itemSelectedListener.onSeasonSelected(season)
            }
            if (!requestFocusOnSelection) return@post

            // With no adapter the count is -1 and the range is empty; e.g. position 2 with 5 items
            // requests focus, position 5 with 5 items does not, and no focus is requested if that
            // item has no view holder laid out yet.
            val itemCount = getHorizontalGridView()?.adapter?.itemCount ?: -1
            if (selectedPosition in 0 until itemCount) {
                getHorizontalGridView()?.let {
                    it.findViewHolderForAdapterPosition(selectedPosition)?.itemView?.requestFocus()
                }
            }
        }
    }
}
