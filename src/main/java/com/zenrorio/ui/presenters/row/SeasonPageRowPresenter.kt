/*
 * Shows a serial page row as a vertical grid holding a season strip and an episode row. Both rows
 * go into one sorted adapter, whose selector picks a presenter by row class. Binding a
 * SerialWithSeasonsPageRow posts a SeasonListRow. When the season listener reports a season, an
 * EpisodesListRow built from that season's episodes is posted into the same adapter and the
 * episode presenter's currentSeason is set. While attached, the row spans the display width and a
 * loading LiveData shows or hides an overlay group. The holder and grid fields point only at the
 * most recently created view.
 */
package com.zenrorio.ui.presenters.row

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zenrorio.R
import com.zenrorio.feature.vod.serials.helpers.SeasonSelectedListener
import com.zenrorio.feature.vod.serials.ui.rows.EpisodesListRow
import com.zenrorio.feature.vod.serials.ui.rows.SeasonListRow
import com.zenrorio.feature.vod.serials.ui.rows.SerialWithSeasonsPageRow
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.tools.helpers.adapter.SortedAdapter
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenters.card.horizontal.EpisodeItemCardPresenter
import com.zenrorio.ui.presenters.card.serials.SeasonItemPresenter
import java.lang.ref.WeakReference

class SeasonPageRowPresenter(
    private val loadingLiveData: LiveData<Boolean>,
    private val episodeListRowPresenter: EpisodeListRowPresenter,
    private val episodeItemCardPresenter: EpisodeItemCardPresenter,
) : RowPresenter() {
    /**
     * Assigned in createRowViewHolder, which must run before any season selection reaches
     * updateEpisodes.
     */
    private lateinit var verticalGridView: VerticalGridView
    private var holder: ViewHolder? = null

    private val onItemSelectedListener = object : SeasonSelectedListener {
        // Weak, so the last activated card view is not kept alive after it is recycled away.
        private var prevHolder: WeakReference<Presenter.ViewHolder?>? = null
        private fun setNewPrevViewHolder(itemViewHolder: Presenter.ViewHolder?) {
            itemViewHolder?.view?.isActivated = true
            prevHolder = WeakReference(itemViewHolder)
        }

        override fun onItemSelected(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Any?
        ) {
            super.onItemSelected(itemViewHolder, item, rowViewHolder, row)
        }

        // Only the currently selected season card stays activated
        override fun onItemViewHolderSelected(itemViewHolder: Presenter.ViewHolder?) {
            prevHolder?.get()?.view?.isActivated = false
            setNewPrevViewHolder(itemViewHolder)
        }

        // Uses the grid of the most recently created holder.
        override fun onSeasonSelected(season: Season) {
            updateEpisodes(season, verticalGridView)
        }
    }

    private val seasonListRowPresenter = SeasonListRowPresenter(onItemSelectedListener)

    private val presenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(SeasonListRow::class, seasonListRowPresenter)
        .addClassPresenter(EpisodesListRow::class, episodeListRowPresenter)

    /**
     * Season and episode rows are both added here with addSorted, which decides their placement.
     */
    private val adapter = SortedAdapter(presenterSelector)

    private var loadingObserver = Observer<Boolean> { isLoading ->
        toggleLoadingOverlay(isLoading)
    }

    private fun toggleLoadingOverlay(isVisible: Boolean) {
        // Looked up on each call, so nothing happens while no holder exists.
        val loadingGroup = holder?.view?.findViewById<Group>(R.id.loadingGroup)
        loadingGroup?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun updateEpisodes(season: Season, gridView: VerticalGridView) {
        // Set synchronously, while the row itself is only added on the grid's next message loop
        // pass.
        episodeListRowPresenter.currentSeason = season.id
        gridView.post {
            val adapter = ArrayObjectAdapter(episodeItemCardPresenter)
            adapter.addAll(0, season.episodes)
            this.adapter.addSorted(EpisodesListRow(adapter))
        }
    }

    private fun updateSeasons(seasons: List<Season>, vh: ViewHolder) {
        // If the layout has no container view, no season row is added.
        vh.view.findViewById<VerticalGridView>(R.id.container)?.post {
            val adapter = ArrayObjectAdapter(SeasonItemPresenter())
            adapter.addAll(0, seasons)
            this.adapter.addSorted(SeasonListRow(adapter))
        }
    }

    private fun updateWidth(vh: ViewHolder, width: Int) {
        vh.view?.layoutParams?.width = width
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        holder = ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_season_with_episods, parent, false)
        )
        // Safe to unwrap because holder was assigned just above in the same call.
        verticalGridView = holder!!.view.findViewById(R.id.container)

        // ItemBridgeAdapter exposes the Leanback object adapter to the RecyclerView-based grid.
        verticalGridView.adapter = ItemBridgeAdapter(adapter)
        return holder!!
    }

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        (item as? SerialWithSeasonsPageRow)?.let {
            updateSeasons(it.seasons, vh)
        }
    }

    override fun onRowViewAttachedToWindow(vh: ViewHolder) {
        super.onRowViewAttachedToWindow(vh)

        // Offset percent 0 and offset 0 put each item's alignment point at its top edge.
        vh.view.findViewById<VerticalGridView>(R.id.container).apply {
            setItemAlignmentOffsetPercent(0f)
            setItemAlignmentOffset(0)
        }
        // Forces the row to the full display width in pixels, for example 1920 on a
        // 1920-pixel-wide screen.
        updateWidth(vh, vh.view.context.resources.displayMetrics.widthPixels)

        // observeForever is not tied to a lifecycle, so it is paired with removeObserver on
        // detach; a value already held is delivered at once.
        loadingLiveData.observeForever(loadingObserver)
    }

    override fun onRowViewDetachedFromWindow(vh: ViewHolder?) {
        super.onRowViewDetachedFromWindow(vh)
        loadingLiveData.removeObserver(loadingObserver)
    }

}
