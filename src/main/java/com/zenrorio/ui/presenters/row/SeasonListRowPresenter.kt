/*
 * Keeps a horizontal Leanback grid of season cards selected on a chosen season index. The attached
 * row view is held weakly and the target index sits in syncSeason. That index is reapplied after
 * the pending layout whenever the row is bound or attached, or a new item arrives through
 * setMelneNia. An index passed to setInitialFocusSeasonIndex before attachment also moves focus to
 * that card on the next attach, and is then cleared.
 */
package com.zenrorio.ui.presenters.row

import android.view.ViewGroup
import androidx.core.view.get
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.feature.vod.serials.helpers.SeasonSelectedListener
import com.zenrorio.feature.vod.serials.model.SeriesMelneNia
import java.lang.ref.WeakReference

class SeasonListRowPresenter(
    private val onItemSelectedListener: SeasonSelectedListener
) : ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE) {

    /**
     * Set on attach and cleared on detach, so while detached getGridView returns null and every
     * sync becomes a no-op.
     */
    private var holder: WeakReference<RowPresenter.ViewHolder>? = null
    private var syncSeason: Int = 0
    private var initialFocusSeasonIndex: Int? = null

    private fun getGridView() = (holder?.get()?.view as? ListRowView)?.gridView

    private fun setSyncSeason(value: Int) {
        syncSeason = value
        getGridView()?.selectedPosition = syncSeason
    }

    /**
     * Posting defers the work, so the grid is fetched again inside the runnable rather than using
     * the captured one.
     */
    private fun trySync(requestFocus: Boolean = false) {
        getGridView()?.let { grid ->
            // Applied after the pending layout so the grid already holds its children
            grid.post {
                getGridView()?.selectedPosition = syncSeason

                if (requestFocus) {
                    val adapterH = getGridView()?.adapter
                    // The -1 fallback turns the range below into 0..-2, which is empty, so focus
                    // is skipped when there is no adapter; with 3 items the range is 0..2 and
                    // index 3 is ignored.
                    val itemCount = adapterH?.itemCount ?: -1

                    if (syncSeason in 0..itemCount.dec()) {
                        getGridView()?.findViewHolderForAdapterPosition(syncSeason)?.itemView?.requestFocus()
                    }
                }
            }
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val vh = super.createRowViewHolder(parent)
        setRowViewSelected(vh, true)
        vh.onItemViewSelectedListener = onItemSelectedListener
        // If no row view is attached yet, only the field is stored; trySync applies it later.
        setSyncSeason(initialFocusSeasonIndex ?: 0)

        shadowEnabled = false

        (vh.view as? ListRowView)?.gridView?.let { grid ->
            grid.horizontalSpacing =
                grid.context?.resources?.getDimensionPixelSize(
                    R.dimen.gv_row_horizontal_spacing
                ) ?: 0
        }

        return vh
    }

    override fun onBindRowViewHolder(
        holder: RowPresenter.ViewHolder?,
        item: Any?
    ) {
        super.onBindRowViewHolder(holder, item)
        trySync()
    }

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(vh)
        this.holder = WeakReference(vh)

        // One-shot: focus is requested only on the first attach after setInitialFocusSeasonIndex.
        if (initialFocusSeasonIndex != null) {
            trySync(true)
            initialFocusSeasonIndex = null
        }
    }

    override fun onRowViewDetachedFromWindow(vh: RowPresenter.ViewHolder?) {
        super.onRowViewDetachedFromWindow(vh)
        this.holder = null
    }

    fun setMelneNia(melneNia: SeriesMelneNia) {
        val syncSeason = melneNia.seasonIndex

        // A null seasonIndex falls back to the first season.
        setSyncSeason(syncSeason ?: 0)
        trySync()
    }

    fun setInitialFocusSeasonIndex(seasonIndex: Int) {
        // Negative indexes are ignored, leaving any earlier pending value in place.
        if (seasonIndex < 0) return
        initialFocusSeasonIndex = seasonIndex
    }
}
