/*
 * Shows a serial's episodes as a Leanback row, with a horizontal season strip above it, and
 * returns the viewer's choice to the screen that opened it. The fragment arguments carry an
 * AllEpisodesPayload, which loadPayload passes to the fragment-scoped SerialEpisodesViewModel
 * together with the serial cached in the activity-scoped MoreInfoViewModel. LiveData observers
 * then switch the grid between a skeleton row, an empty retry state and the real episodes, and
 * rebuild the season strip when seasons arrive. An episode click passes a DRM check and is either
 * handed to the view model or treated as a cancel. Every exit goes through finishWithResult, which
 * posts a fragment result under REQUEST_KEY and pops the activity's back stack. Parental-control
 * and sign-in activities, and a confirmation dialog, report their outcomes back into the view
 * model.
 */
package app.moreinfo

import app.leanback.PositionSortedAdapter as RowsAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.feature.tvguide.ui.interfaces.OnBackPressedListener as BackPressHandler
import app.title.ResourceTitleFormatter as CardDataSource
import app.ui.cards.EpisodeCardAdapter as EpisodeCardPresenter
import com.zenrorio.R
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.dialog.BasicDialogFragment
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.player.pages.vod.AllEpisodesFragmentResult
import com.zenrorio.feature.player.pages.vod.AllEpisodesPayload
import com.zenrorio.feature.profile.pages.parentalcontrol.ActivityParentalControl
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlRequest
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.databinding.FragmentAllEpisodesBinding
import app.common.android.ResourceHelper as DbService
import tvod.TvodItem as Episode
import app.dialog2.MessageDialog as ErrorNotifier
import com.zenrorio.feature.player.OnKeyEventListener as KeyEventHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.error.DurationCodec as Navigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import com.zenrorio.feature.vod.serials.ui.rows.EpisodesRow
import app.tv.presenter2.SeasonRowPresenter as EpisodesRowPresenter
import com.zenrorio.serials.contentcard.model.season.Season
import app.ui.widgets.KClassPresenterSelector as RowPresenterSelector
import app.melnenia.MelneNiaItem as Serial
import app.melnenia.ContentItem2
import app.history2.WatchHistoryItem
import profile.payment.PlaceholderPresenter as SkeletonCardPresenter
import com.zenrorio.tools.utils.setVisible
import androidx.transition.Fade

class AllEpisodesFragment : RowsSupportFragment(),
    KoinComponent,
    KeyEventHandler,
    BackPressHandler {
    /**
     * Holds the same RecyclerView as binding.seasonsRecycler, captured in setupRecycler; its
     * adapter is swapped between episodeAdapter, a SeasonsAdapter and null depending on state.
     */
    private var episodesRecycler: RecyclerView? = null
    private var seasonAdapter: SeasonsAdapter? = null
    /**
     * The view that had focus when an episode was clicked; onStart requests focus on it again when
     * the fragment comes back.
     */
    private var lastFocusedView: View? = null

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use goes through a
     * safe call.
     */
    private var binding: FragmentAllEpisodesBinding? = null

    private val dbService: DbService by inject()
    private val navigator: Navigator by inject()
    /**
     * viewModel belongs to this fragment, while playerViewModel is shared with the hosting
     * activity, so its cache and serial outlive this screen.
     */
    private val viewModel: SerialEpisodesViewModel by viewModel()
    private val playerViewModel: MoreInfoViewModel by activityViewModel()
    /**
     * The first read of mainAdapter creates it and installs it as the RowsSupportFragment adapter,
     * so the grid has no adapter until a row is first shown.
     */
    private val mainAdapter: RowsAdapter by lazy {
        RowsAdapter(createPresenterSelector()).also { adapter = it }
    }

    private val episodeAdapter: SkeletonAdapter = SkeletonAdapter(3)

    /**
     * Gates the focus restore in onStart together with lastFocusedView; showSkeleton sets it to
     * true again.
     */
    private var pendingFocusRestore: Boolean = true

    private val onItemClickedListener = OnItemViewClickedListener { _, item, _, _ ->
        onEpisodeSelected(item)
    }

    /**
     * Serves as the card presenter for every real episode row and also stores the watch points
     * that updateLastWatchPoints passes in.
     */
    private val itemViewSelectedListener: EpisodeCardPresenter =
        EpisodeCardPresenter(navigator, CardDataSource(dbService))

    /**
     * Row presenter for all EpisodesRow rows; its callback forwards each card's focus change to
     * itemViewSelectedListener and skips null views.
     */
    private val cardPresenter: EpisodesRowPresenter = EpisodesRowPresenter { view, hasFocus ->
        view?.let { itemViewSelectedListener.onItemSelectedChanged(it, hasFocus) }
    }
    private val loadingPresenter: SkeletonCardPresenter = SkeletonCardPresenter()

    /**
     * Both launchers are registered as field initialisers, so registration happens while the
     * fragment is being constructed, as registerForActivityResult requires.
     */
    private val authLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onAuthResult(result)
    }
    private val parentalControlLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleParentalControlResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setupTransitions()
    }

    /**
     * Inflates the fragment's own layout, then has RowsSupportFragment build its grid inside
     * rowsContainer and adds that grid by hand. setupRecycler runs only after binding exists,
     * because it reads the seasons recycler from it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = FragmentAllEpisodesBinding.inflate(inflater, container, false)
        this.binding?.rowsContainer?.let { contentContainer ->
            val mainFragmentContainer = super.onCreateView(inflater, contentContainer, savedInstanceState)
            contentContainer.addView(mainFragmentContainer)
        }
        this.setupRecycler()
        return this.binding?.root
    }

    /**
     * Dropping the binding here keeps the fragment from holding on to a destroyed view hierarchy
     * while it sits on the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed. The
     * load starts only after all observers are attached, and the skeleton is queued right after
     * the request is made.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setOnItemViewClickedListener(this.onItemClickedListener)
        this.verticalGridView.adapter?.setHasStableIds(true)
        this.viewModel.loadFailedLiveData.observe(viewLifecycleOwner) { this.onLoadError() }
        this.viewModel.errorLiveData.observe(viewLifecycleOwner) { error -> this.showError(error) }
        this.viewModel.lastWatchPoints.observe(viewLifecycleOwner) { this.updateLastWatchPoints(it) }
        this.viewModel.serialData.observe(viewLifecycleOwner) { content -> this.cardPresenter.applyMelneNia(content) }
        this.viewModel.loadingLiveData.observe(viewLifecycleOwner) { this.setProgressVisible(it) }
        this.viewModel.title.observe(viewLifecycleOwner) { this.binding?.titleText?.text = it }
        this.viewModel.contentVisible.observe(viewLifecycleOwner) { this.setEpisodesVisible(it) }
        this.viewModel.newSeasonsLiveData.observe(viewLifecycleOwner) { seasonItem -> this.showSeason(seasonItem) }
        this.viewModel.newEpisodesLiveData.observe(viewLifecycleOwner) { episodesData -> this.bindEpisodes(episodesData) }
        this.viewModel.parentalControlRequest.observe(viewLifecycleOwner) { request -> this.openParentalControl(request) }
        this.viewModel.retryWatchEvent.observe(viewLifecycleOwner) { this.openSerialMoreInfo() }
        this.viewModel.playerResult.observe(viewLifecycleOwner) { result -> this.finishWithResult(result) }
        this.viewModel.logoutWatchEvent.observe(viewLifecycleOwner) { this.openRalnoRa() }
        this.viewModel.buyRequiredLiveData.observe(viewLifecycleOwner) { this.registerFragmentListeners() }
        this.viewModel.serialUpdated.observe(viewLifecycleOwner) { serial -> this.selectSerial(serial) }
        loadPayload()
        showSkeleton()
        animateContentIn()
    }

    /**
     * Restores focus after returning from another activity or screen, using the view that
     * saveFocusedView stored when an episode was clicked.
     */
    override fun onStart() {
        super.onStart()
        if (this.pendingFocusRestore && this.lastFocusedView != null) {
            this.lastFocusedView?.requestFocus()
        }
    }

    /**
     * Only the release of DPAD_UP while focus is inside episodesContainer is consumed; it closes
     * the screen with a cancel result. Every other key returns false, so the host handles it.
     */
    override fun onKeyEvent(event: KeyEvent): Boolean {
        "onKeyEvent: $event"
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            val desiredFocusable = binding?.episodesContainer
            if (desiredFocusable != null && desiredFocusable.hasFocus()) {
                this.finishWithCancel()
                return true
            }
        }
        return false
    }

    /**
     * Always consumes back and closes through the same cancel path as DPAD_UP.
     */
    override fun onBackPressed(): Boolean {
        this.finishWithCancel()
        return true
    }

    private fun onLoadError() {
        this.rebindContent()
    }

    private fun showError(error: String) {
        ErrorNotifier().show(error, requireContext())
    }

    /**
     * If the grid is not attached yet, the row change is deferred to the first attach, and the
     * listener removes itself so the change runs only once. When the grid is null, nothing is
     * added. An existing EpisodesRow triggers upsert rather than add.
     */
    private fun showSkeleton() {
        val skeletonRow = this.createSkeletonRow()
        val view = this.verticalGridView
        if (view != null) {
            if (view.isAttachedToWindow) {
                val adapter = mainAdapter
                // Checks whether mainAdapter already holds an EpisodesRow; when it does, upsert is
                // used instead of add.
                if (adapter.unmodifiableList<Any>()?.filterIsInstance<EpisodesRow>()?.firstOrNull() != null) {
                    adapter.upsert(skeletonRow)
                } else {
                    adapter.add(skeletonRow)
                }
            } else {
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        view.removeOnAttachStateChangeListener(this)
                        val adapter = mainAdapter
                        if (adapter.unmodifiableList<Any>()?.filterIsInstance<EpisodesRow>()?.firstOrNull() != null) {
                            adapter.upsert(skeletonRow)
                        } else {
                            adapter.add(skeletonRow)
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) = Unit
                })
            }
        }
        this.pendingFocusRestore = true
    }

    // Shows the empty state with a retry button instead of the episodes
    private fun rebindContent() {
        val emptyRow = this.createEpisodesRow()
        val view = this.verticalGridView
        if (view != null) {
            if (view.isAttachedToWindow) {
                val adapter = mainAdapter
                if (adapter.unmodifiableList<Any>()?.filterIsInstance<EpisodesRow>()?.firstOrNull() != null) {
                    adapter.upsert(emptyRow)
                } else {
                    adapter.add(emptyRow)
                }
            } else {
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        view.removeOnAttachStateChangeListener(this)
                        val adapter = mainAdapter
                        if (adapter.unmodifiableList<Any>()?.filterIsInstance<EpisodesRow>()?.firstOrNull() != null) {
                            adapter.upsert(emptyRow)
                        } else {
                            adapter.add(emptyRow)
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) = Unit
                })
            }
        }
        this.episodesRecycler?.adapter = null
        this.setControlsVisible(true)
        this.binding?.retryButton?.requestFocus()
        // A new click listener is set on every entry into this state, and it replaces the previous
        // one.
        this.binding?.retryButton?.setOnClickListener { this.onRetryClick() }
    }

    /**
     * Reverses rebindContent: hides the error controls, shows the skeleton, puts episodeAdapter
     * back on the recycler and repeats the load with the current cached serial. When the arguments
     * or payload cannot be read, only the skeleton change happens.
     */
    private fun onRetryClick() {
        this.setControlsVisible(false)
        this.showSkeleton()
        this.episodesRecycler?.adapter = this.episodeAdapter
        val bundle = this.arguments
        if (bundle != null) {
            val payload = openBundle(bundle)
            if (payload != null) {
                this.viewModel.loadData(payload, this.playerViewModel.cache.value)
            }
        }
    }

    /**
     * The row is always built at position 0 without a header. The selected index is handed to
     * cardPresenter before the row reaches the adapter, so the selection is in place when the row
     * is bound.
     */
    private fun bindEpisodes(episodesData: EpisodeList) {
        val episodesRow = this.buildRow(episodesData.episodes, 0)
        this.cardPresenter.selectEpisode(episodesData.selectedIndex, episodesData.isSelectedEpisode)
        val view = this.verticalGridView
        if (view != null) {
            if (view.isAttachedToWindow) {
                val adapter = mainAdapter
                // The early return skips add once upsert has handled an existing row; the deferred
                // listener follows the same order.
                if (adapter.unmodifiableList<Any>()?.filterIsInstance<EpisodesRow>()?.firstOrNull() != null) {
                    adapter.upsert(episodesRow)
                    return
                }
                adapter.add(episodesRow)
            } else {
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        view.removeOnAttachStateChangeListener(this)
                        val adapter = mainAdapter
                        if (adapter.unmodifiableList<Any>()?.filterIsInstance<EpisodesRow>()?.firstOrNull() != null) {
                            adapter.upsert(episodesRow)
                            return
                        }
                        adapter.add(episodesRow)
                    }

                    override fun onViewDetachedFromWindow(v: View) = Unit
                })
            }
        }
    }

    /**
     * Retries only when the returned Intent carries extras; a result with no data or no extras
     * changes nothing.
     */
    private fun onAuthResult(itemActivityResult: ActivityResult) {
        val data = itemActivityResult.data
        if (data != null) {
            val extras: Bundle? = data.extras
            if (extras != null) {
                val params = ActivityRalnoRa.extractResultParams(extras)
                "activityAuthLauncher : got ActivityRalnoRa result: $params"
                this.viewModel.onRetry()
            }
        }
    }

    private fun openRalnoRa() {
        this.authLauncher.launch(Intent(this.requireContext(), ActivityRalnoRa::class.java))
    }

    /**
     * Only the result code ParentalControlResult.resultCode is parsed, with the result read from
     * the "ParentalControlResult.KEY" extra. If that code arrives without a readable result,
     * nothing is forwarded. Any other code is reported to the view model as a cancelled PIN.
     */
    private fun handleParentalControlResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == ParentalControlResult.resultCode) {
            val data = activityResult.data
            val extras = data?.extras
            val result: ParentalControlResult? = if (extras != null) {
                BundleCompat.getParcelable(extras, "ParentalControlResult.KEY", ParentalControlResult::class.java)
            } else {
                null
            }
            if (result == null) {
                "onActivityResult: NULL result data for code: ${ParentalControlResult.resultCode} and key: ParentalControlResult.KEY"
            } else {
                "onActivityResult: result is $activityResult"
                this.viewModel.onParentalControlResult(result)
            }
        } else {
            "onActivityResult: unknown result code: ${activityResult.resultCode}"
            this.viewModel.onPinCancelled()
        }
    }

    /**
     * findFocus returns null when nothing inside the root has focus, and in that case onStart
     * skips the restore.
     */
    private fun saveFocusedView() {
        this.lastFocusedView = this.binding?.root?.findFocus()
    }

    /**
     * Reads the current moreInfoResult value once; when it is null, the shared view model is left
     * unchanged.
     */
    private fun openSerialMoreInfo() {
        val serial = this.viewModel.moreInfoResult.value
        serial?.let {
            this.playerViewModel.setSerial(it)
        }
    }

    /**
     * The cached serial is what loadPayload and onRetryClick pass to loadData, so later loads
     * start from this value.
     */
    private fun selectSerial(serial: Serial) {
        this.playerViewModel.setCache(serial)
    }

    /**
     * Runs on each buyRequiredLiveData event. The result listener is tied to the view lifecycle,
     * and setting it again for the same key replaces the earlier one. The dialog offers a negative
     * and a positive button, and only the positive one leads anywhere.
     */
    private fun registerFragmentListeners() {
        this.childFragmentManager.setFragmentResultListener(DIALOG_REQUEST_KEY, viewLifecycleOwner) { _, result ->
            onConfirmDialogResult(result)
        }
        val title = getString(R.string.go_to_series)
        val buttons = listOf(
            BasicDialogFragment.Companion.ButtonsConfig(
                getString(R.string.cancel),
                DIALOG_RESULT_NEGATIVE
            ),
            BasicDialogFragment.Companion.ButtonsConfig(
                getString(R.string.go_to_series_desc),
                DIALOG_RESULT_POSITIVE
            )
        )
        val dialog = BasicDialogFragment.newInstance(
            null,
            title,
            DIALOG_REQUEST_KEY,
            buttonsConfig = buttons
        )
        dialog.showWithPriority(this.childFragmentManager)
    }

    /**
     * Any result key other than DIALOG_RESULT_POSITIVE, including the cancel button, simply
     * dismisses the dialog.
     */
    private fun onConfirmDialogResult(result: Bundle) {
        if (BasicDialogFragment.getResultKey(result) == DIALOG_RESULT_POSITIVE) {
            this.openSerialMoreInfo()
        }
    }

    /**
     * Skeleton, empty and episode rows are all EpisodesRow instances, so this single registration
     * sends every row in the grid to cardPresenter.
     */
    private fun createPresenterSelector(): RowPresenterSelector {
        return RowPresenterSelector().register(EpisodesRow::class, this.cardPresenter)
    }

    /**
     * Lays out the seasons recycler horizontally with default_padding spacing between items and
     * starts it on the placeholder adapter.
     */
    private fun setupRecycler() {
        val recycler = this.binding?.seasonsRecycler
        recycler?.let {
            it.layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
            it.adapter = this.episodeAdapter
            val spacing = this.resources.getDimension(R.dimen.default_padding).toInt()
            it.addItemDecoration(SpacingItemDecoration(spacing))
        }
        this.episodesRecycler = recycler
    }

    /**
     * Builds a new SeasonsAdapter for each seasons emission. The callback acts only when the
     * reported season id differs from cardPresenter.currentSeason, so moving focus inside the
     * already shown season does not reload its episodes. The strip then scrolls to indexToFocus.
     */
    private fun showSeason(seasonItem: ContentItem2.SeasonItem) {
        this.binding?.seasonsRecycler?.let {
            it.setVisible(true)
        }

        val episodesAdapter = SeasonsAdapter(seasonItem) { selectedSeason: Season, hasFocus: Boolean ->
            if (this.cardPresenter.currentSeason != selectedSeason.id) {
                // The view model is told about the new season before currentSeason is updated, so
                // any later callback for the same id is skipped.
                this.viewModel.onSeasonSelected(selectedSeason, hasFocus)
                this.cardPresenter.currentSeason = selectedSeason.id
            }
        }
        this.seasonAdapter = episodesAdapter
        this.episodesRecycler?.adapter = episodesAdapter
        this.episodesRecycler?.scrollToPosition(seasonItem.indexToFocus)
    }

    /**
     * Stores the new points on the card presenter, then asks the row presenter to refresh its
     * episodes so the points are used.
     */
    private fun updateLastWatchPoints(points: List<WatchHistoryItem>) {
        this.itemViewSelectedListener.setWatchPoints(points)
        this.cardPresenter.notifyEpisodesChanged()
    }

    private fun openParentalControl(parameters: ParentalControlRequest) {
        ActivityParentalControl.launch(this.requireActivity(), this.parentalControlLauncher, parameters)
    }

    /**
     * The caller reads the result through REQUEST_KEY and RESULT_STREAMDATA_KEY. Popping the
     * activity's fragment manager closes this screen, whether the result is a chosen stream or a
     * cancel.
     */
    private fun finishWithResult(streamData: AllEpisodesFragmentResult) {
        "finishWithStreamData: $streamData"
        setFragmentResult(REQUEST_KEY, createResultBundle(streamData))
        this.requireActivity().supportFragmentManager.popBackStack()
    }

    /**
     * The click is handled only once runIfDrmOk lets its block run, and only items of type Episode
     * are acted on, so clicks on skeleton placeholders do nothing.
     */
    private fun onEpisodeSelected(item: Any) {
        this.viewModel.runIfDrmOk {
            if (item is Episode) {
                "onItemClicked: EPISODE: ${item.id}"
                this.onEpisodeClicked(item)
            }
        }
    }

    /**
     * Focus is saved before anything else so onStart can restore it later. Clicking the episode
     * that is already current needs no new stream, so the screen just closes with the cancel
     * result.
     */
    private fun onEpisodeClicked(episode: Episode) {
        this.saveFocusedView()
        if (this.viewModel.isEpisodeChanged(episode)) {
            this.viewModel.onEpisodeClicked(episode)
        } else {
            this.finishWithCancel()
        }
    }

    /**
     * The cancel result is AllEpisodesFragmentResult with null and true, sent through the same
     * result key as a real choice.
     */
    private fun finishWithCancel() {
        this.finishWithResult(AllEpisodesFragmentResult(null, true))
    }

    /**
     * The opaque background and the error image, title, description and retry button appear and
     * disappear together; hiding them leaves the background transparent.
     */
    private fun setControlsVisible(visible: Boolean) {
        this.binding?.backgroundView?.setBackgroundColor(
            this.resources.getColor(
                if (visible) R.color.details_background else R.color.transparent,
                this.context?.theme
            )
        )
        this.binding?.errorImage?.let { it.setVisible(visible) }
        this.binding?.errorTitle?.let { it.setVisible(visible) }
        this.binding?.errorDescription?.let { it.setVisible(visible) }
        this.binding?.retryButton?.let { it.setVisible(visible) }
    }

    /**
     * While loading, the progress view replaces the rows. The season strip returns only when
     * loading has finished and contentVisible is not false; a null value counts as true. For
     * example, loading false with contentVisible null shows the strip, while loading false with
     * contentVisible false keeps it hidden.
     */
    private fun setProgressVisible(visible: Boolean) {
        "showProgressBar: $visible"
        this.binding?.progressContainer?.let { it.setVisible(visible) }
        this.binding?.rowsContainer?.let { it.setVisible(!visible) }
        this.binding?.seasonsRecycler?.let {
            it.setVisible(!visible && (viewModel.contentVisible.value ?: true))
        }
    }

    private fun setEpisodesVisible(visible: Boolean) {
        binding?.seasonsRecycler?.let { it.setVisible(visible) }
    }

    /**
     * The content slides up 30 px, from translationY 30 to 0, over 200 ms after a 200 ms delay.
     * The coroutine makes the layout visible at about the moment the slide begins. It uses the
     * fragment's lifecycleScope, so the binding is null-checked inside it.
     */
    private fun animateContentIn() {
        ObjectAnimator.ofFloat(this.binding?.contentLayout, "translationY", 30f, 0f).apply {
            startDelay = 200
            duration = 200
            start()
        }
        lifecycleScope.launch {
            delay(200)
            binding?.contentLayout?.let { it.setVisible(true) }
        }
    }

    /**
     * In androidx.transition, mode 1 is Fade.IN and mode 2 is Fade.OUT; both run for 200 ms,
     * matching the content animation.
     */
    private fun setupTransitions() {
        val fadeIn = Fade(1).apply {
            duration = 200
        }
        this.enterTransition = fadeIn
        val fadeOut = Fade(2).apply {
            duration = 200
        }
        this.exitTransition = fadeOut
    }

    /**
     * An episodes row with no items, used for the error state so the grid keeps a row while the
     * retry controls are shown.
     */
    private fun createEpisodesRow(): EpisodesRow {
        return EpisodesRow(0, ArrayObjectAdapter(this.itemViewSelectedListener))
    }

    /**
     * With a null header, no HeaderItem is created and the row is built without one.
     */
    private fun buildRow(episodes: List<*>, pos: Int, header: String? = null): EpisodesRow {
        val rowAdapter = ArrayObjectAdapter(this.itemViewSelectedListener).apply {
            addAll(0, episodes)
        }
        val headerItem = header?.let { HeaderItem(it) }
        return EpisodesRow(pos, rowAdapter, headerItem)
    }

    /**
     * The skeleton row uses loadingPresenter instead of the episode card presenter, but it is
     * still an EpisodesRow, so the same row presenter and upsert logic apply.
     */
    private fun createSkeletonRow(): EpisodesRow {
        val rowAdapter = ArrayObjectAdapter(
            this.loadingPresenter
        )
        rowAdapter.addAll(
            0, createPlaceholders()
        )
        return EpisodesRow(0, rowAdapter)
    }

    /**
     * The range 0..4 is inclusive, giving five placeholder items and so five skeleton cards.
     */
    private fun createPlaceholders(): List<String> {
        val placeholders = ArrayList<String>()
        for (i in 0..4) {
            placeholders.add(String())
        }
        return placeholders
    }

    /**
     * Any failure to read the arguments or the payload goes to onLoadError, which shows the retry
     * state instead of an endless skeleton.
     */
    private fun loadPayload() {
        val bundle = this.arguments
        if (bundle != null) {
            val payload = openBundle(bundle)
            if (payload != null) {
                this.viewModel.loadData(payload, this.playerViewModel.cache.value)
                return
            }
        }
        "loadData: cannot open bundle with payload. Arguments is null: ${this.arguments == null}"
        this.onLoadError()
    }

    companion object {
        const val REQUEST_KEY = "AllEpisodesFragment.REQUEST_KEY"
        const val RESULT_STREAMDATA_KEY = "AllEpisodesFragment.RESULT_STREAMDATA_KEY"
        private const val PAYLOAD_KEY = "PAYLOAD"
        private const val DIALOG_REQUEST_KEY = "AllEpisodesFragment.dialog.REQUEST_KEY"
        private const val DIALOG_RESULT_NEGATIVE = "AllEpisodesFragment.dialog.DIALOG_RESULT_NEGATIVE"
        private const val DIALOG_RESULT_POSITIVE = "AllEpisodesFragment.dialog.DIALOG_RESULT_POSITIVE"

        val TAG: String = AllEpisodesFragment::class.java.simpleName

        /**
         * putParcelable compiles here, so AllEpisodesFragmentResult is Parcelable, and the caller
         * must read it back under RESULT_STREAMDATA_KEY.
         */
        fun createResultBundle(result: AllEpisodesFragmentResult): Bundle {
            return Bundle().apply {
                putParcelable(RESULT_STREAMDATA_KEY, result)
            }
        }

        /**
         * AllEpisodesPayload takes its values in a different order from these parameters: episode
         * id, serial metadata, title, season title, then season number. Keep that order when
         * changing either side.
         */
        fun newInstance(
            title: String,
            serialMetadata: String,
            currentEpisodeMetadataId: String,
            currentSeasonNumber: Int?,
            currentSeasonTitle: String?,
        ): AllEpisodesFragment {
            "newInstance title: $title serialMetadata: $serialMetadata currentEpisodeNumber: $currentEpisodeMetadataId, currentSeasonNumber: $currentSeasonNumber"
            return AllEpisodesFragment().apply {
                arguments = bundleOf(
                    PAYLOAD_KEY to AllEpisodesPayload(
                        currentEpisodeMetadataId,
                        serialMetadata,
                        title,
                        currentSeasonTitle,
                        currentSeasonNumber
                    )
                )
            }
        }

        /**
         * Returns null when the key is missing or holds another type; both loadPayload and
         * onRetryClick treat null as a failed load.
         */
        fun openBundle(bundle: Bundle): AllEpisodesPayload? {
            val payload = BundleCompat.getParcelable(bundle, PAYLOAD_KEY, AllEpisodesPayload::class.java)
            "openBundle: payload parsed: $payload"
            return payload
        }
    }
}
