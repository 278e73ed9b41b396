/*
 * A leanback more-info screen for a serial, built on BaseFragmentMoreInfoVod, reads a
 * MoreInfoPayload.Serial from its arguments in onCreate and passes it to the view model. Once the
 * view exists, it observes the view model's LiveData: series items become season, episode or
 * headed episode rows that are inserted into or swapped in the shared rows adapter, watch points
 * go to the episode cards, and purchase and error events open dialogs. The persons and
 * recommendations row positions are mutable fields that move down when a season list takes the
 * first extra slot, so they must be updated before rows are placed. Season selection and episode
 * clicks go back to the view model through listener objects held by the row presenters.
 */
package com.zenrorio.feature.moreinfo.pages.serials

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.R
import com.zenrorio.feature.dialog.ErrorDialog
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.vod.BaseFragmentMoreInfoVod
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.vod.serials.helpers.ItemClickListener
import com.zenrorio.feature.vod.serials.helpers.SeasonSelectedListener
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapperImpl
import com.zenrorio.feature.vod.serials.model.DTOSeriesItem
import com.zenrorio.feature.vod.serials.ui.rows.EpisodesRow
import com.zenrorio.feature.vod.serials.ui.rows.SeasonListRow
import com.zenrorio.feature.vod.serials.ui.rows.SerialWithSeasonsPageRow
import com.zenrorio.feature.watch.history.model.EpisodeWatchItemImpl
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.dialog.GuidedStepDialogFactory
import com.zenrorio.ui.presenters.card.horizontal.EpisodeItemCardPresenter
import com.zenrorio.ui.presenters.card.serials.SeasonItemPresenter
import com.zenrorio.ui.presenters.header.ProgramRowHeaderPresenter
import com.zenrorio.ui.presenters.row.EpisodeListRowPresenter
import com.zenrorio.ui.presenters.row.SeasonListRowPresenter
import com.zenrorio.ui.presenters.row.SeasonPageRowPresenter
import com.zenrorio.util.Logger
import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentMoreInfoSerials : BaseFragmentMoreInfoVod() {

    companion object {
        private const val TAG = "FragmentMoreInfoSerials"
        /**
         * The seasons row shares slot 1, persons sit at 2 and recommendations at 3 by default.
         */
        private const val ADDITIONAL_SERIALS_POSITION = 1
        private const val SEASONS_ROW_POSITION = ADDITIONAL_SERIALS_POSITION
        private const val PERSONS_ROW_POSITION = ADDITIONAL_SERIALS_POSITION + 1
        private const val RECOMMENDATIONS_ROW_POSITION = PERSONS_ROW_POSITION + 1
        private const val PAYLOAD = "payload"

        /**
         * Entries are copied into a new Bundle, so later additions to or removals from the
         * caller's bundle do not change the fragment's arguments.
         */
        fun getInstance(bundle: Bundle): FragmentMoreInfoSerials {
            val fragment = FragmentMoreInfoSerials()
            val arguments = Bundle()
            arguments.putAll(bundle)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * The payload is stored under the same PAYLOAD key that openBundle reads back in onCreate.
         */
        fun newInstance(payload: MoreInfoPayload.Serial): Fragment = FragmentMoreInfoSerials().apply {
            arguments = bundleOf(
                PAYLOAD to payload
            )
        }

        /**
         * Returns null when the bundle holds nothing under PAYLOAD.
         */
        fun openBundle(bundle: Bundle): MoreInfoPayload.Serial? = bundle.getParcelable(PAYLOAD)
    }

    override val viewModel by viewModel<FragmentMoreInfoSerialsViewModel>()
    override val logger: Logger by inject()
    override val logTag: String
        get() = TAG

    private val errorDialog: ErrorDialog = ErrorDialogImpl()
    /**
     * Assigned in onViewCreated before any observer is registered, because the SeasonItem branch
     * of onSerialReceived uses it.
     */
    private lateinit var itemDecorator: VerticalSpaceItemDecoration

    /**
     * The defaults are 2 and 3; updateRowsPosition moves them to 3 and 4 when a season list at
     * slot 1 pushes the episodes row to slot 2.
     */
    override var personsRowPosition = PERSONS_ROW_POSITION

    override var recommendationRowPosition = RECOMMENDATIONS_ROW_POSITION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the arguments are missing or hold no payload, setMoreInfoPayload is never called.
        arguments?.let { openBundle(it) }?.let(viewModel::setMoreInfoPayload)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the screen-opened event is sent each time the fragment
        // comes back to the foreground.
        viewModel.currentPage(AppSatisticPage.MoreInfoSerialFragment)
        viewModel.sendScreenOpened()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The decoration adds this bottom spacing under every row except the positions it has been
        // told to ignore.
        itemDecorator = VerticalSpaceItemDecoration(
            resources.getDimensionPixelSize(R.dimen.series_row_top_margin)
        )
        binding.moreInfoVerticalGrid.run {
            addItemDecoration(itemDecorator)
            // If the grid has no adapter yet, the safe call skips setting stable ids.
            adapter?.setHasStableIds(true)
        }
        // The observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and added again when it is recreated.
        viewModel.dtoSeriesItem.observe(viewLifecycleOwner, ::onSerialReceived)
        viewModel.buyOrAdWatchDialog.observe(viewLifecycleOwner, ::onBuyOrWatchAdClicked)
        viewModel.dialogErrorObserver.observe(viewLifecycleOwner, ::onErrorReceived)
        viewModel.lastWatchPoints.observe(viewLifecycleOwner, ::onLastWatchPointReceived)
        // Null values are ignored, and a non-null value is pushed to both the season and episode
        // row presenters.
        viewModel.melneNia.observe(viewLifecycleOwner) { melneNia ->
            melneNia ?: return@observe
            seasonListRowPresenter.setMelneNia(melneNia)
            episodeListRowPresenter.setMelneNia(melneNia)
        }
        viewModel.updateEpisodeRow.observe(viewLifecycleOwner) { episodeListRowPresenter.updateEpisodeRow() }

        refreshData()
    }

    override fun getRowPresenterSelector(): PresenterSelector {
        // The cast throws if the base selector is not a CustomClassPresenterSelector. A new season
        // page presenter is built on each call, while the episode and season list presenters are
        // the shared fields.
        return (super.getRowPresenterSelector() as CustomClassPresenterSelector)
            .addClassPresenter(SerialWithSeasonsPageRow::class, getSeasonPageRowPresenter())
            .addClassPresenter(EpisodesRow::class, episodeListRowPresenter)
            .addClassPresenter(SeasonListRow::class, seasonListRowPresenter)
    }

    private fun getActionContinueName(watchItem: EpisodeWatchItemImpl): String {
        // isViewingStarted picks the "continue" label over the "watch" label for the dialog's
        // second action.
        return if (watchItem.isViewingStarted) getString(R.string.continue_avod) else getString(R.string.watch_movie_avod)
    }

    private fun getSeasonPageRowPresenter() =
        SeasonPageRowPresenter(viewModel.isSeasonUpdateInProgress, episodeListRowPresenter, episodeItemCardPresenter)

    /**
     * When headerString is null, no HeaderItem is created and the row has no header.
     */
    private fun getEpisodesRow(episodes: List<Episode>, position: Int, headerString: String? = null): EpisodesRow =
        EpisodesRow(
            position,
            ArrayObjectAdapter(episodeItemCardPresenter).apply { addAll(0, episodes) },
            headerString?.let(::HeaderItem)
        )

    private fun getSeasonListRow(seasons: List<Season>): SeasonListRow =
        SeasonListRow(
            ArrayObjectAdapter(SeasonItemPresenter()).apply { addAll(0, seasons) },
            SEASONS_ROW_POSITION
        )

    private fun onBuyOrWatchAdClicked(dialogData: EpisodeWatchItemImpl?) {
        // A null dialog item from the LiveData is ignored.
        showBuyOrWatchAdDialog(dialogData ?: return)
    }

    private fun onErrorReceived(message: String) {
        // A new error is dropped while a dialog is already showing, so repeated errors do not
        // stack dialogs.
        if (!errorDialog.isShowing())
            errorDialog.showErrorDialog(
                message, context = requireContext()
                , btnText = getString(R.string.msg_general_error)
            )
    }

    private fun onLastWatchPointReceived(watchPoints: List<LastWatchPoint>) {
        // The card presenter gets the new points first, then updateEpisodeRow is called on the row
        // presenter.
        episodeItemCardPresenter.setLastWatchPoints(watchPoints)
        episodeListRowPresenter.updateEpisodeRow()
    }

    private fun onSerialReceived(serial: DTOSeriesItem) {
        logger.d(TAG, "onSerialReceived() called with: dtoSeriesItem = $serial")
        when (serial) {
            is DTOSeriesItem.EpisodeItem -> {
                val episodeRow = getEpisodesRow(serial.episodes, PERSONS_ROW_POSITION) as PositionRow
                // If an EpisodesRow already exists, it is swapped through replaceElem; otherwise
                // the new row is added with addSorted.
                if (adapter.unmodifiableList<Any>()?.filterIsInstance<EpisodesRow>()?.firstOrNull() != null) {
                    adapter.replaceElem(episodeRow)
                } else {
                    adapter.addSorted(episodeRow)
                }
            }

            is DTOSeriesItem.SeasonItem -> {
                // The season list holds slot 1 and the episodes hold slot 2, so persons move to 3
                // and recommendations to 4.
                updateRowsPosition(PERSONS_ROW_POSITION + 1, RECOMMENDATIONS_ROW_POSITION + 1)
                // Slot 1 gets no bottom spacing, which keeps the season list tight against the
                // episodes row. The set only grows, so this stays in effect.
                itemDecorator.addIgnorePosition(ADDITIONAL_SERIALS_POSITION)
                val seasonListRow = getSeasonListRow(serial.seasons) as PositionRow
                if (adapter.unmodifiableList<Any>()?.filterIsInstance<SeasonListRow>()?.firstOrNull() != null) {
                    adapter.replaceElem(seasonListRow)
                } else {
                    adapter.addSorted(seasonListRow)
                }
                // Set after the row is placed, using the index supplied with the series item.
                seasonListRowPresenter.setInitialFocusSeasonIndex(serial.indexToFocus)
            }

            is DTOSeriesItem.HeaderEpisodeItem -> {
                // With no season list, the episodes take slot 1 under a titled header, and persons
                // and recommendations return to 2 and 3.
                updateRowsPosition(PERSONS_ROW_POSITION, RECOMMENDATIONS_ROW_POSITION)
                // Gives the episode rows a header presenter, which starts as null on the shared
                // presenter.
                episodeListRowPresenter.headerPresenter = ProgramRowHeaderPresenter()
                val episodeRow =
                    getEpisodesRow(serial.episodes, SEASONS_ROW_POSITION, getString(R.string.episodes_title))

                if (adapter.unmodifiableList<Any>()?.filterIsInstance<EpisodesRow>()?.firstOrNull() != null) {
                    adapter.replaceElem(episodeRow as PositionRow)
                } else {
                    adapter.addSorted(episodeRow)
                }

            }
        }
    }

    private fun showBuyOrWatchAdDialog(watchItem: EpisodeWatchItemImpl) {
        val requestKey = "requestKey"
        val bundleKey = "bundleKey"
        // -1 is the "buy" action, any other result plays the episode
        setFragmentResultListener(requestKey) { _, bundle ->
            val result = bundle.getLong(bundleKey)
            if (result == -1L) {
                viewModel.onActionButtonClicked(TvodAction.BUY)
            } else {
                viewModel.openPlayerForEpisodeWatchItem(watchItem)
            }
        }
        // The buy action uses id -1, which maps to TvodAction.BUY. The continue action uses id 1,
        // which falls to the else branch and starts the episode.
        GuidedStepDialogFactory.Builder(requestKey, bundleKey)
            .addAction(getString(R.string.dlg_btn_buy), -1)
            .addAction(getActionContinueName(watchItem), 1)
            .build().show(parentFragmentManager, "showWantContinueDialog")
    }

    /**
     * This must be declared before episodeItemCardPresenter. That initializer reads
     * resourcesProvider during construction, which resolves the Koin lazy right then, and a later
     * declaration would leave the delegate uninitialized.
     */
    private val resourcesProvider: ResourcesProvider by inject()

    private val episodeItemCardPresenter =
        EpisodeItemCardPresenter(
            episodeToEpisodeNameMapper = EpisodeToEpisodeNameMapperImpl(resourcesProvider))
    private val episodeListRowPresenter =
        EpisodeListRowPresenter(object : ItemClickListener<Episode> {
            override fun onItemClicked(item: Episode) {
                // Focus is saved before the view model handles the click.
                setLastFocused()
                viewModel.onEpisodeClicked(item)
            }
        }).apply {
            // Rows stay headerless until a HeaderEpisodeItem sets a header presenter.
            headerPresenter = null
        }

    override fun openPlayer(playerConfiguration: FilmWatchItem) {
        viewModel.openPlayerForEpisodeWatchItem(playerConfiguration)
    }

    override fun checkForMelneNiaAndStartPlay(playerConfiguration: PlayerConfiguration) {
        logger.d(TAG, "CONTINUE_WATCH: checkForMelneNiaAndStartPlay: ")
        // This goes straight to openPlayer with no extra check of its own here.
        openPlayer(playerConfiguration)
    }

    /**
     * Tracks the last selected season card so only one stays activated: the previous card is
     * deactivated and the new one activated. A null holder leaves nothing activated.
     */
    private val onItemSelectedListener = object : SeasonSelectedListener {
        private var prevHolder: Presenter.ViewHolder? = null
        private fun setNewPrevViewHolder(itemViewHolder: Presenter.ViewHolder?) {
            itemViewHolder?.view?.isActivated = true
            prevHolder = itemViewHolder
        }

        override fun onItemViewHolderSelected(itemViewHolder: Presenter.ViewHolder?) {
            prevHolder?.view?.isActivated = false
            setNewPrevViewHolder(itemViewHolder)
        }

        override fun onSeasonSelected(season: Season) {
            viewModel.onSeasonSelected(season)
        }
    }

    /**
     * This must be declared after onItemSelectedListener, since it reads that field during
     * construction.
     */
    private val seasonListRowPresenter =
        SeasonListRowPresenter(onItemSelectedListener)

    override fun refreshOnResume() {
        // Clears the buttons, then asks the view model for fresh actions and last watch points.
        clearButtons()
        viewModel.refreshActions()
        viewModel.refreshLastWatchPoints()
    }

    /**
     * Only the two position fields change here; rows already in the adapter are not moved.
     */
    private fun updateRowsPosition(personsPosition: Int, recommendationPosition: Int) {
        personsRowPosition = personsPosition
        recommendationRowPosition = recommendationPosition
    }

    class VerticalSpaceItemDecoration(private val verticalSpaceHeight: Int) : RecyclerView.ItemDecoration() {

        private val ignorePositions: MutableSet<Int> = mutableSetOf()

        fun addIgnorePosition(position: Int) {
            ignorePositions.add(position)
        }

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // getChildAdapterPosition returns -1 for a view with no adapter position, and -1 is
            // never added to the set, so such views still get spacing.
            if (!ignorePositions.contains(parent.getChildAdapterPosition(view))) {
                outRect.bottom = verticalSpaceHeight
            }
        }
    }
}
