/*
 * Shows the more-info screen of a serial as leanback rows. The payload from the arguments goes to
 * SerialMoreInfoViewModel in onCreate, and the LiveData observed in onViewCreated drives the UI
 * from then on. Each ContentItem2 emission becomes a seasons row or an episodes row that is added
 * or upserted in rowsAdapter once the grid is attached, and the kind of item also moves the
 * persons and recommendations row positions that the base class reads. Season clicks go through
 * seasonSelectedListener to the view model, while watch points, cache state and progress updates
 * go to the shared episodesAdapter and the two row presenters. Episode clicks may end in a
 * continue dialog whose fragment result either buys or plays.
 */
package app.moreinfo.serial

import com.zenrorio.R
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Presenter
import app.common.android.ResourceHelper
import app.melnenia.ContentItem2
import app.dialog2.MessageDialog
import app.history2.WatchHistoryItem
import app.leanback.rows.PositionedAdapterRow
import app.leanback.rows.PositionedPresenterRow
import app.model.Mode
import com.zenrorio.feature.vod.serials.helpers.SeasonSelectedListener
import com.zenrorio.ui.presenters.card.serials.SeasonItemPresenter as SeasonAdapterPresenter
import app.ui.widgets.KClassPresenterSelector as PresenterSelector
import app.title.ResourceTitleFormatter
import app.tv.presenter2.MelneNiaSelectionPresenter
import app.tv.presenter2.SeasonRowPresenter
import app.ui.cards.EpisodeCardAdapter
import app.ui.presenter.HideEmptyPresenter
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.watch.history.model.EpisodeWatchItemImpl
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import com.zenrorio.ui.dialog.GuidedStepDialogFactory
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import feature.vodinfo.MoreInfoBaseFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import tvod.TvodItem

/**
 * Serial variant of MoreInfoBaseFragment that supplies its own presenters, row ids and player
 * start; rowsAdapter, verticalGridView and settingsStorage come from the base class.
 */
class SerialMoreInfoFragment : MoreInfoBaseFragment() {

    override val viewModel by viewModel<SerialMoreInfoViewModel>()

    private val resourceHelper by inject<ResourceHelper>()
    /**
     * Taken once from the companion TAG and returned as screenName.
     */
    private val screenTag = TAG

    /**
     * Defaults used until handleSerialItem changes them: a seasons item sets 3 and 4, a header
     * episodes item sets 2 and 3, and a plain episodes item leaves them as they are.
     */
    private var personsRowPosition = 2
    private var recommendationRowPosition = 3

    /**
     * One dialog for the fragment's whole life, so showError can check isShowing and drop a new
     * message while one is on screen.
     */
    private val errorDialog: MessageDialog = MessageDialog()

    /**
     * One presenter shared by every episodes row this fragment builds, so the watch points set in
     * showLastWatchPoints reach all of them.
     */
    private val episodesAdapter: EpisodeCardAdapter =
        EpisodeCardAdapter(settingsStorage, ResourceTitleFormatter(resourceHelper))

    /**
     * Forwards focus changes of episode cards to episodesAdapter; a null view is ignored.
     */
    private val episodesRowPresenter = SeasonRowPresenter { view, isSelected ->
        view?.let { episodesAdapter.onItemSelectedChanged(it, isSelected) }
    }

    /**
     * Remembers the last focused item holder and, when a season is chosen, moves the selected mark
     * from the previously marked view to that holder before telling the view model.
     */
    private val seasonSelectedListener = object : SeasonSelectedListener {

        private var selectedHolder: Presenter.ViewHolder? = null
        private var lastItemViewHolder: Presenter.ViewHolder? = null

        // Clears the flag on the holder marked earlier, then marks the given one; with a null
        // holder only the old mark is cleared and selectedHolder becomes null.
        private fun unselect(holder: Presenter.ViewHolder?) {
            selectedHolder?.view?.isSelected = false
            select(holder)
        }

        private fun select(holder: Presenter.ViewHolder?) {
            holder?.view?.isSelected = true
            selectedHolder = holder
        }

        // Every row's selection comes here, the episodes' too, so the mark moves only in
        // onSeasonSelected, to the season's own view.
        override fun onItemViewHolderSelected(itemViewHolder: Presenter.ViewHolder?) {
            lastItemViewHolder = itemViewHolder
        }

        // The mark goes to the holder saved by the latest focus change, which is the season's view
        // when focus is on it as it is clicked.
        override fun onSeasonSelected(season: Season) {
            unselect(lastItemViewHolder)
            Log.d(TAG, "onItemSelectedListener: onSeasonSelected: ${season.seasonNumber}")
            viewModel.onSeasonSelected(season)
        }
    }

    /**
     * Built around the listener above; registered for PositionedAdapterRow in createPresenters and
     * given the cache state in onViewCreated.
     */
    private val seasonsRowAdapter: MelneNiaSelectionPresenter =
        MelneNiaSelectionPresenter(seasonSelectedListener)

    companion object Factory {

        private val TAG = SerialMoreInfoFragment::class.java.simpleName

        // The key "payload" has to match the one getPayload reads back in onCreate.
        fun newInstance(payload: MoreInfoPayload.Serial): Fragment {
            val fragment = SerialMoreInfoFragment()
            fragment.arguments = bundleOf("payload" to payload)
            return fragment
        }

        // Returns null when the bundle holds no parcelable of this type under the key, and
        // onCreate then leaves the view model without a payload.
        fun getPayload(bundle: Bundle): MoreInfoPayload.Serial? =
            BundleCompat.getParcelable(bundle, "payload", MoreInfoPayload.Serial::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            getPayload(it)?.let { serial ->
                viewModel.setSerialPayload(serial)
            }
        }
    }

    override fun onFilmSelected(playerConfiguration: FilmWatchItem) {
        viewModel.openPlayerForWatchItem(playerConfiguration)
    }

    /**
     * The adapter is reset before the two reloads are requested, after the progress bar is hidden.
     */
    override fun onResumeRefresh() {
        onProgressBarVisibilityChanged(false)
        resetAdapter()
        viewModel.loadLastWatchPoints()
        viewModel.loadEpisodeActions()
    }

    /**
     * Adds the two serial row types to the base selector, matching the rows handleSerialItem
     * builds: PositionedPresenterRow renders with episodesRowPresenter, PositionedAdapterRow with
     * the seasons presenter.
     */
    override fun createPresenters(): PresenterSelector {
        return super.createPresenters()
            .register(PositionedPresenterRow::class, episodesRowPresenter)
            .register(PositionedAdapterRow::class, seasonsRowAdapter)
    }

    override fun openPlayer(playerConfiguration: PlayerConfiguration) {
        startPlayer(playerConfiguration, viewModel.logTag)
    }

    override val screenName: String get() = screenTag

    /**
     * Runs on every resume, after the base class's own onResume.
     */
    override fun onResume() {
        super.onResume()
        viewModel.currentPage(Mode.Third)
        viewModel.refreshCacheState()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The same listener the seasons presenter holds, so focus changes in every row reach
        // onItemViewHolderSelected.
        setOnItemViewSelectedListener(seasonSelectedListener)
        // The safe call skips this when the grid has no adapter yet.
        verticalGridView.adapter?.setHasStableIds(true)
        // Null emissions are skipped; any other item is turned into a row by handleSerialItem.
        viewModel.episodesLiveDataView.observe(viewLifecycleOwner) {
            it?.let(::handleSerialItem)
        }
        viewModel.episodeItemLiveDataView.observe(viewLifecycleOwner) {
            onContinueWatchingRequested(it)
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            it?.let(::showError)
        }
        // This stream carries watch history items, which go to the episodes presenter, not to the
        // seasons row.
        viewModel.seasonsLiveDataView.observe(viewLifecycleOwner) {
            showLastWatchPoints(it)
        }
        // The same cache value goes to both the seasons presenter and the episodes row presenter.
        viewModel.cacheLiveDataView.observe(viewLifecycleOwner) {
            seasonsRowAdapter.bindMelneNia(it)
            episodesRowPresenter.applyMelneNia(it)
        }
        // The emitted value is not used; any progress change only redraws the episode cards.
        viewModel.progressLiveDataView.observe(viewLifecycleOwner) {
            episodesRowPresenter.notifyEpisodesChanged()
        }
        viewModel.observeDetails()
        refreshAfterConnection()
    }

    /**
     * Read by the base class; returns the value handleSerialItem last set, or 2 before any item
     * arrived.
     */
    override val personRowId: Int get() = personsRowPosition

    fun setPersonsRowPosition(personsRowPosition: Int) {
        this.personsRowPosition = personsRowPosition
    }

    override val vodRowId: Int get() = recommendationRowPosition

    fun setRecommendationRowPosition(recommendationRowPosition: Int) {
        this.recommendationRowPosition = recommendationRowPosition
    }

    /**
     * The focused view is saved first, before the view model handles the episode click, which may
     * open the continue dialog.
     */
    override fun onItemSelected(item: TvodItem) {
        saveFocusedView()
        viewModel.onEpisodeClicked(item)
    }

    /**
     * Label of the dialog's second button: want_continue_button once viewing has started,
     * want_continue_from_end_button otherwise.
     */
    private fun getContinueDialogMessage(watchItem: EpisodeWatchItemImpl) =
        when {
            watchItem.isViewingStarted -> getString(R.string.want_continue_button)
            else -> getString(R.string.want_continue_from_end_button)
        }

    /**
     * Builds a row around the shared episodesAdapter presenter; a null title gives a row without
     * HeaderItem, and null entries are added as they are. EpisodeItem passes id 2 with no title,
     * HeaderEpisodeItem passes id 1 with the episodes header text.
     */
    private fun createEpisodesRow(
        episodes: List<TvodItem?>,
        id: Int,
        title: String?,
    ): PositionedPresenterRow {
        val listAdapter = ArrayObjectAdapter(episodesAdapter)
        listAdapter.addAll(0, episodes)
        return PositionedPresenterRow(id, listAdapter, title?.let { HeaderItem(it) })
    }

    /**
     * Gives the seasons their own adapter and presenter, and the row the fixed id 1.
     */
    private fun createSeasonsRow(seasons: List<Season?>): PositionedAdapterRow {
        return PositionedAdapterRow(
            ArrayObjectAdapter(SeasonAdapterPresenter()).apply {
                addAll(0, seasons)
            }, 1
        )
    }

    private fun onContinueWatchingRequested(watchItem: EpisodeWatchItemImpl) {
        showContinueDialog(watchItem)
    }

    /**
     * The progress bar is hidden even when the dialog is already up and the message is dropped.
     */
    private fun showError(message: String) {
        Log.d(TAG, "onErrorReceived: $message")
        onProgressBarVisibilityChanged(false)
        if (!errorDialog.isShowing()) {
            errorDialog.show(
                message,
                context = requireContext(),
                okAction = null,
                cancelable = true,
                okButtonText = getString(R.string.ok_button),
                title = null
            )
        }
    }

    /**
     * Stores the watch points in the shared presenter, then makes the bound episode cards redraw
     * with them.
     */
    private fun showLastWatchPoints(lastWatchPoints: List<WatchHistoryItem>) {
        episodesAdapter.setWatchPoints(lastWatchPoints)
        episodesRowPresenter.notifyEpisodesChanged()
    }

    /**
     * The item kind decides which row is built and where the persons and recommendations rows go.
     * Seasons take row 1 with episodes at 2, which moves persons to 3 and recommendations to 4. A
     * header episodes list takes row 1 itself, leaving them at 2 and 3. Any other kind is ignored.
     */
    private fun handleSerialItem(it: ContentItem2) {
        Log.d(TAG, "onSerialReceived() called with: dtoSeriesItem = $it")
        when (it) {
            is ContentItem2.SeasonItem -> {
                setRowPositions(3, 4)

                val now = createSeasonsRow(it.seasons)
                val view = verticalGridView
                // Rows are changed at once only while the grid is attached; before that the
                // insertion waits for the attach callback, and with a null grid the row is not
                // added at all.
                if (view?.isAttachedToWindow == true) {
                    val rows = rowsAdapter
                    if (rows != null) {
                        // A seasons row that is already present goes through upsert, so a repeat
                        // emission does not add a second row.
                        val hasAdapterRow = rows.unmodifiableList<Any>()
                            ?.filterIsInstance<PositionedAdapterRow>()
                            ?.firstOrNull() != null
                        if (hasAdapterRow) rows.upsert(now) else rows.add(now)
                    }
                } else {
                    view?.addOnAttachStateChangeListener(object :
                        View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            // Removed first, so the callback inserts the row only once even if the
                            // grid is attached again later.
                            view?.removeOnAttachStateChangeListener(this)
                            val rows = rowsAdapter
                            if (rows != null) {
                                val hasAdapterRow = rows.unmodifiableList<Any>()
                                    ?.filterIsInstance<PositionedAdapterRow>()
                                    ?.firstOrNull() != null
                                if (hasAdapterRow) rows.upsert(now) else rows.add(now)
                            }
                        }
                        override fun onViewDetachedFromWindow(v: View) {}
                    })
                }

                // Set right away, whether the row above was inserted now or is still waiting for
                // the attach.
                seasonsRowAdapter.setPendingPosition(it.indexToFocus)
            }

            is ContentItem2.EpisodeItem -> {
                // Episodes under a seasons row take id 2 and no header; the row positions stay as
                // the seasons branch set them.
                val now = createEpisodesRow(it.episodes, 2, null)
                val view = verticalGridView
                if (view?.isAttachedToWindow == true) {
                    val rows = rowsAdapter
                    val has = rows?.unmodifiableList<Any>()?.filterIsInstance<PositionedPresenterRow>()?.firstOrNull()
                    // Any existing PositionedPresenterRow leads to upsert, so a later episodes
                    // list, for example after a season change, does not go through add.
                    if (has != null) rows?.upsert(now) else rows?.add(now)
                } else {
                    view?.addOnAttachStateChangeListener(object :
                        View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            view?.removeOnAttachStateChangeListener(this)
                            val rows = rowsAdapter
                            val has = rows?.unmodifiableList<Any>()?.filterIsInstance<PositionedPresenterRow>()
                                ?.firstOrNull()
                            if (has != null) rows?.upsert(now) else rows?.add(now)
                        }
                        override fun onViewDetachedFromWindow(v: View) {}
                    })
                }
            }

            is ContentItem2.HeaderEpisodeItem -> {
                // With no seasons row the episodes take row 1, so persons and recommendations move
                // up to 2 and 3.
                setRowPositions(2, 3)
                // This runs on every HeaderEpisodeItem emission, so each one sets a new header
                // presenter.
                episodesRowPresenter.headerPresenter = HideEmptyPresenter()
                val now = createEpisodesRow(
                    it.episodes,
                    1,
                    getString(R.string.episodes_headers_button)
                )
                val view = verticalGridView
                if (view?.isAttachedToWindow == true) {
                    val rows = rowsAdapter
                    val has = rows?.unmodifiableList<Any>()?.filterIsInstance<PositionedPresenterRow>()?.firstOrNull()
                    if (has != null) rows?.upsert(now) else rows?.add(now)
                } else {
                    view?.addOnAttachStateChangeListener(object :
                        View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            view?.removeOnAttachStateChangeListener(this)
                            val rows = rowsAdapter
                            val has = rows?.unmodifiableList<Any>()?.filterIsInstance<PositionedPresenterRow>()
                                ?.firstOrNull()
                            if (has != null) rows?.upsert(now) else rows?.add(now)
                        }
                        override fun onViewDetachedFromWindow(v: View) {}
                    })
                }
            }

            else -> Unit
        }
    }

    private fun setRowPositions(personsPosition: Int, recommendationPosition: Int) {
        setPersonsRowPosition(personsPosition)
        setRecommendationRowPosition(recommendationPosition)
    }

    /**
     * Each call replaces the listener for "requestKey", so the result always plays the watchItem
     * passed to the latest dialog.
     */
    private fun showContinueDialog(watchItem: EpisodeWatchItemImpl) {
        // The action with id -1 leads to a purchase, any other one continues playback
        setFragmentResultListener("requestKey") { _, bundle ->
            if (bundle.getLong("bundleKey") == -1L) {
                viewModel.onActionButtonClicked(TvodAction.BUY)
            } else {
                viewModel.openPlayerForWatchItem(watchItem)
            }
        }

        val noButton = getString(R.string.want_continue)
        val yesButton = getContinueDialogMessage(watchItem)

        val builder = GuidedStepDialogFactory.Builder(
            requestKey = "requestKey",
            resultKey = "bundleKey"
        )
        // The first action carries id -1 and the second 1, the two values the result listener
        // tests.
        val dialog = builder
            .addAction(noButton, -1L)
            .addAction(yesButton, 1L)
            .build()

        // Shown beside the card, on the manager that holds the listener above, so that its result reaches it.
        dialog.show(parentFragmentManager, "showWantContinueDialog")
        onProgressBarVisibilityChanged(false)
    }
}
