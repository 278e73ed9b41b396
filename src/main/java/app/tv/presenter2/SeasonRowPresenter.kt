/*
 * Presents one leanback list row of episodes and keeps its horizontal grid's selection in step
 * with an outside season and episode state. The presenter holds the bound row view holder weakly
 * and reaches the grid through it, so every grid operation does nothing before binding or after
 * the holder is collected. Selection requests come in two ways: selectEpisode stores an action
 * that is replayed at each bind, and applyMelneNia posts a position change that is gated on
 * currentSeason. Attaching the row installs a child-selection listener that toggles item highlight
 * and reports to the constructor callback, plus a global focus listener that is removed on detach.
 */
package app.tv.presenter2

import com.zenrorio.R
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.feature.vod.serials.model.SeriesMelneNia as SeasonAware
import com.zenrorio.ui.custom.ShiftedTextView
import java.lang.ref.WeakReference

/**
 * Zoom factor 0 is passed to ListRowPresenter. The callback receives each item view with true when
 * it becomes selected and false when it loses selection.
 */
open class SeasonRowPresenter(
    private val onItemSelectedListener: (View?, Boolean) -> Unit,
) : ListRowPresenter(0) {
    companion object {
        private val TAG = SeasonRowPresenter::class.java.simpleName
    }

    /**
     * Season id from the last applyMelneNia. When it is null or empty, positions are applied
     * regardless of currentSeason.
     */
    private var syncedSeasonId: String? = null
    /**
     * Episode position from the last applyMelneNia. It is set on the grid only after the season
     * check in applySelectedPosition passes.
     */
    private var selectedEpisodeIndex: Int = 0

    private var viewHolderRef: WeakReference<RowPresenter.ViewHolder>? = null

    private var globalFocusListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null

    /**
     * Turns off the base presenter's select effect, row shadow and child foreground handling.
     */
    init {
        selectEffectEnabled = false
        shadowEnabled = false
        setKeepChildForeground(false)
    }

    /**
     * Compared with syncedSeasonId before a posted selection is applied. With the default value,
     * any non-empty synced id such as "S2" fails the check, so the grid position is left
     * unchanged.
     */
    var currentSeason: String = "DEFAULT_SEASON"
        set(value) {
            field = value
            Log.d(TAG, "currentSeason: changes to $value ")
        }

    /**
     * Only queues the action. It takes effect at the next onBindRowViewHolder, not immediately on
     * a row that is already bound.
     */
    fun selectEpisode(idxToSelect: Int, alsoFocus: Boolean) {
        setPendingFocusAction { focusEpisode(it, idxToSelect, alsoFocus) }
    }

    /**
     * The index and focus flag are also handed to setEpisodeSelectedListener. Its base version
     * ignores them and only installs a fresh selection listener.
     */
    private fun focusEpisode(gridView: HorizontalGridView, idxToSelect: Int, alsoFocus: Boolean) {
        Log.d(TAG, "focusEpisode: idxToSelect: $idxToSelect, alsoFocus: $alsoFocus")
        gridView.setSelectedPosition(idxToSelect)
        setEpisodeSelectedListener(gridView, idxToSelect, alsoFocus)
    }

    /**
     * Action run on the row's grid view when the row is bound.
     */
    private var pendingFocusAction: ((gridView: HorizontalGridView) -> Unit)? = { }

    private fun setPendingFocusAction(action: ((gridView: HorizontalGridView) -> Unit)) {
        pendingFocusAction = action
    }

    /**
     * The season id and index are stored before revealSelectedEpisode posts its check, so the
     * posted runnable reads the new values. The whole adapter range is then marked changed.
     */
    fun applyMelneNia(melneNia: SeasonAware) {
        Log.d(
            TAG,
            "got melneNia: season: ${melneNia.seasonId} episodeIndex: ${melneNia.episodeIndex}"
        )
        syncSeasonId(melneNia.seasonId)

        selectedEpisodeIndex = melneNia.episodeIndex
        revealSelectedEpisode()
        notifyEpisodesChanged()
    }

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any?) {
        Log.d(TAG, "onBindRowViewHolder: item: $item")
        super.onBindRowViewHolder(vh, item)
        // Held weakly so the presenter does not keep the view holder alive. Every grid lookup
        // returns null once the holder is gone or its b is not an ListRowView.
        viewHolderRef = WeakReference(vh)
        val gridview: HorizontalGridView? = getEpisodeGridView()
        if (gridview != null) {
            // The action is not cleared after running, so it replays on every later bind until
            // selectEpisode replaces it.
            pendingFocusAction?.invoke(gridview)
        }
    }

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(vh)

        // Marks all items changed, then reinstalls the focus and selection listeners and applies
        // spacing and padding. Each step works on the grid found through viewHolderRef.
        notifyEpisodesChanged()
        registerGlobalFocusListener()
        setEpisodeSelectedListener(getEpisodeGridView())
        setupGridView()
    }

    override fun onRowViewDetachedFromWindow(vh: RowPresenter.ViewHolder?) {
        super.onRowViewDetachedFromWindow(vh)
        // Removes the listener from the detaching holder's grid observer. The field is cleared
        // either way, so the next attach registers a new listener.
        globalFocusListener?.let { listener ->
            (vh?.view as? ListRowView)?.gridView?.viewTreeObserver
                ?.removeOnGlobalFocusChangeListener(listener)
        }
        globalFocusListener = null
    }

    private fun setupGridView() {
        getEpisodeGridView()?.let { gridView ->
            val horizontalSpacing = gridView.context.resources
                .getDimensionPixelSize(R.dimen.episodes_grid_item_spacing)
            gridView.setHorizontalSpacing(horizontalSpacing)
            applyGridPadding(gridView)
        }
    }

    private fun revealSelectedEpisode() {
        // Posting defers the selection until after the grid's current work, while the row is made
        // visible immediately.
        getEpisodeGridView()?.post { applySelectedPosition(this) }
        viewHolderRef?.get()?.view?.visibility = View.VISIBLE // show after season/episode change was made
    }

    private fun applySelectedPosition(presenter: SeasonRowPresenter) {
        val syncedId = presenter.syncedSeasonId
        // Example: with synced "S2" and currentSeason "S2", selectedEpisodeIndex is selected. With
        // currentSeason "S1", nothing happens. A null or empty synced id always selects.
        if (syncedId.isNullOrEmpty() || syncedId == presenter.currentSeason) {
            presenter.getEpisodeGridView()?.setSelectedPosition(presenter.selectedEpisodeIndex)
        }
    }

    private fun syncSeasonId(seasonId: String?) {
        Log.d(TAG, "syncSeasonId: changes to $seasonId ")
        syncedSeasonId = seasonId
    }

    private fun getRowAdapter(): RecyclerView.Adapter<*>? {
        val holder = viewHolderRef?.get()
        val seasonHolder = holder?.view as? ListRowView
        return seasonHolder?.gridView?.adapter
    }

    fun notifyEpisodesChanged() {
        // Marks every current item changed so the bound item views rebind. With no adapter or an
        // empty one, nothing is rebound.
        getRowAdapter()?.notifyItemRangeChanged(0, getRowAdapter()?.itemCount ?: 0)
    }

    private fun registerGlobalFocusListener() {
        getEpisodeGridView()?.let { gridView ->
            val listener =
                ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->
                    onGlobalFocusChanged(gridView, oldFocus, newFocus)
                }
            // Drops any earlier listener from this grid's observer first, so repeated attaches do
            // not stack listeners on the same grid.
            globalFocusListener?.let { gridView.viewTreeObserver.removeOnGlobalFocusChangeListener(it) }
            globalFocusListener = listener
            gridView.viewTreeObserver.addOnGlobalFocusChangeListener(listener)
        }
    }

    open fun setEpisodeSelectedListener(
        gridView: HorizontalGridView?,
        idxToSelect: Int? = null,
        alsoFocus: Boolean? = null
    ) {
        // Each call installs a new ItemSelectionListener that starts with no remembered holder.
        // Its first selection therefore sends only an activation and no deactivation for the
        // earlier item.
        gridView?.setOnChildViewHolderSelectedListener(
            ItemSelectionListener(onItemSelectedListener)
        )
    }

    /**
     * Keeps the left, right and bottom padding and replaces only the top padding with the grid top
     * margin dimension.
     */
    protected open fun applyGridPadding(gridview: HorizontalGridView) {
        val titleMargin =
            gridview.context.resources.getDimensionPixelSize(R.dimen.episodes_grid_top_margin)
        gridview.setPadding(
            gridview.paddingLeft,
            titleMargin,
            gridview.paddingRight,
            gridview.paddingBottom
        )
    }

    /**
     * Left empty and without a super call, so the base presenter's row-selected handling does not
     * run.
     */
    override fun onRowViewSelected(vh: RowPresenter.ViewHolder?, selected: Boolean) {
    }

    /**
     * Returns null before the first bind, after the holder is collected, or when the holder's view
     * is not a ListRowView.
     */
    protected fun getEpisodeGridView(): HorizontalGridView? {
        return (viewHolderRef?.get()?.view as? ListRowView)?.gridView
    }

    /**
     * Tracks one selected view holder per listener instance. It turns grid selection changes into
     * paired off and on highlight updates and callbacks.
     */
    open class ItemSelectionListener(private val onItemSelectedListener: (View?, Boolean) -> Unit) : OnChildViewHolderSelectedListener() {
        private var selectedViewHolder: RecyclerView.ViewHolder? = null

        override fun onChildViewHolderSelected(
            parent: RecyclerView?,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int,
        ) {
            val view = child
            var name: String? = null
            // The title text is read only for the log message below.
            view?.itemView?.findViewById<ShiftedTextView>(R.id.title)?.let {
                name = it.text.toString()
            }
            val absPosition = child?.absoluteAdapterPosition

            Log.d(
                TAG,
                "onChildViewHolderSelected: name: $name, position: $position, subposition: $subposition, absPosition: $absPosition",
            )
            setSelectedViewHolder(child)
        }

        /**
         * Example: selecting A then B first unselects A's item child and reports (A view, false).
         * It then selects B's child and reports (B view, true). Selecting B again does nothing,
         * and selecting null only deselects A.
         */
        fun setSelectedViewHolder(selected: RecyclerView.ViewHolder?) {
            // Skip double notifications for the same view
            if (selectedViewHolder != selected) {
                // Deselect previous view (if any) and send notification for deactivation
                selectedViewHolder?.let { previous ->
                    previous.itemView.findViewById<ConstraintLayout?>(R.id.item)?.isSelected = false
                    onItemSelectedListener.invoke(previous.itemView, false)
                }

                // Keep new view holder as currently selected
                selectedViewHolder = selected

                selected?.let { current ->
                    // Send notification for activation and highlight the current view
                    current.itemView.findViewById<ConstraintLayout?>(R.id.item)?.isSelected = true
                    onItemSelectedListener.invoke(current.itemView, true)
                }
            }
        }
    }

    /**
     * Only direct children of the grid count as inside it, compared through each view's parent.
     */
    private fun onGlobalFocusChanged(
        this_: HorizontalGridView?,
        oldFocus: View?,
        newFocus: View?,
    ) {
        if (oldFocus == null || newFocus == null) {
            return
        }
        // When focus leaves the grid, the episode that last had focus stays marked selected, so
        // the row keeps showing the current episode.
        if (newFocus.parent != this_ && oldFocus.parent == this_) {
            oldFocus.isSelected = true
        }
        // Focus returning to the grid from outside is only logged.
        if (newFocus.parent == this_ && oldFocus.parent != this_) {
            Log.d(
                TAG,
                "setGlobalFocusChangeListener: user came back\n" +
                        " old parent: ${oldFocus.parent}, \n" +
                        " new parent: ${newFocus.parent}"
            )
        }
        if (newFocus.parent == this_ && oldFocus.parent == this_) {
        }
    }
}
