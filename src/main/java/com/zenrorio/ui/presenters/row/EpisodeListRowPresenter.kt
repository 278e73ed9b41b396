/*
 * Presents one horizontal row of episodes, passes clicks on Episode items to the given listener,
 * and keeps the row's selection on a requested episode. The bound row holder is held weakly.
 * setMelneNia stores a season id and an episode index, posts the selection to the grid, and then
 * marks every adapter item as changed. Binding repeats the selection step, and attaching repeats
 * the change notification.
 */
package com.zenrorio.ui.presenters.row

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.feature.vod.serials.helpers.ItemClickListener
import com.zenrorio.feature.vod.serials.model.SeriesMelneNia
import com.zenrorio.serials.contentcard.model.episode.Episode
import java.lang.ref.WeakReference

/**
 * The 4 passed to ListRowPresenter is its focus zoom factor.
 */
class EpisodeListRowPresenter(private val onItemClickListener: ItemClickListener<Episode>) : ListRowPresenter(4)  {

    /**
     * Target position and season set by setMelneNia. A null or empty season id lets the position
     * apply whatever currentSeason is.
     */
    private var syncEpisode = 0
    private var syncSeasonId: String? = null

    /**
     * Compared with syncSeasonId in syncGridView. While it keeps its default value, only a null or
     * empty season id lets the selection apply.
     */
    var currentSeason = DEFAULT_SEASON
    private var holder: WeakReference<RowPresenter.ViewHolder>? = null

    private val adapter: RecyclerView.Adapter<*>?
        get() {
            holder?.get()?.let { holder ->
                val rowView = holder.view as? ListRowView
                return rowView?.gridView?.adapter
            }
            return null
        }

    private val gridView: HorizontalGridView?
        get() {
            val view = holder?.get()?.view
            return (view as? ListRowView)?.gridView
        }

    private fun syncGridView() {
        gridView?.post {
            // Runs later on the view's message queue and reads gridView again at that point, so a
            // row detached in between is skipped. Example: syncSeasonId "s2" with currentSeason
            // "s1" leaves the selection unchanged.
            if (syncSeasonId.isNullOrEmpty() || syncSeasonId == currentSeason) {
                gridView?.selectedPosition = syncEpisode
            }
        }
        // Visibility is set right away rather than inside the post, so the row is shown even when
        // the selection step is skipped.
        holder?.get()?.view?.visibility = View.VISIBLE
    }

    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        val holder = super.createRowViewHolder(parent)
        // Clicked items that are not Episode are ignored.
        holder.setOnItemViewClickedListener(OnItemViewClickedListener { _, item, _, _ ->
            (item as? Episode)?.let {
                onItemClickListener.onItemClicked(it)
            }
        })
        return holder
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(holder, item)
        this.holder = WeakReference(holder)
        syncGridView()
    }

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(vh)
        // The row is held weakly from bind and cleared on detach. After detach, adapter and gridView
        // return null, so syncing and updates do nothing.
        holder = WeakReference(vh)
        updateEpisodeRow()
    }

    override fun onRowViewDetachedFromWindow(vh: RowPresenter.ViewHolder?) {
        super.onRowViewDetachedFromWindow(vh)
        holder = null
    }

    fun setMelneNia(melneNia: SeriesMelneNia) {
        syncSeasonId = melneNia.seasonId
        syncEpisode = melneNia.episodeIndex
        syncGridView()
        updateEpisodeRow()
    }

    fun updateEpisodeRow() {
        adapter?.apply {
            // Marks every item changed so each one is rebound. With an empty adapter the range has
            // length 0 and nothing happens.
            notifyItemRangeChanged(0, adapter?.itemCount ?: 0)
        }
    }

    companion object {
        private const val DEFAULT_SEASON = "DEFAULT_SEASON"
    }
}
