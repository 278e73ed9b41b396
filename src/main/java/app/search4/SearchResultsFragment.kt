/*
 * Shows search results as a vertical stack of rows under a fixed search input row, driven by
 * LiveData events from SearchViewModel. Added rows are inserted by position, a reset strips
 * everything but the input row, a removal drops the matching SearchRow, and a status row appears
 * only when the input row stands alone. Clicks pass through TvodViewModel.runAction to the search
 * view model, which answers on moreInfoRequested or playRequested; the fragment then starts the
 * matching activity or player and tracks an analytics event. The back callback is added on resume
 * and removed on pause.
 */
package app.search4

import com.zenrorio.R
import analytics.person.PersonEvent
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.leanback.app.ProgressBarManager
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.OnItemViewClickedListener
import statistics.AnalyticsEvent
import app.epg.CurrentFollowingSource
import app.leanback.PositionSortedAdapter
import app.model.Mode
import app.playback.putVodArguments
import app.player.launch.PlayerLauncher
import app.player.host.PlayerResultHost
import app.rows2.PositionedItem
import app.rows3.SearchInputRow
import search.SearchUseCase
import presenter.ProgramRowPresenter
import presenter.SearchRowPresenter
import app.search3.SearchItem
import app.search3.SearchItem.SearchBroadcast
import app.search3.SearchItem.SearchChannel
import app.search3.SearchItem.SearchPerson
import app.search3.SearchItem.SearchProgramGroup
import app.search3.SearchItem.SearchVod
import app.status.StatusRow
import app.tv.presenter.CardPresenter
import app.tv.presenter2.EmptyRowPresenter
import app.tv.presenter2.PaginatedRowPresenter
import app.tornetro.ui.TvodViewModel
import app.ui.widgets.AlignedRowsFragment
import app.ui.widgets.KClassPresenterSelector
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.main.IActivityMain
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.tv.IMoreInfoProgramSearchObjectImpl
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoBaseObjectVod
import com.zenrorio.feature.router.Pages
import com.zenrorio.tools.helpers.constant.VodType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SearchResultsFragment : AlignedRowsFragment(), KoinComponent {
    companion object

    /**
     * Scoped to the activity through ownerProducer, so every fragment of that activity asking for
     * TvodViewModel the same way gets this same instance.
     */
    private val actionViewModel by viewModel<TvodViewModel>(ownerProducer = { requireActivity() })
    private val searchViewModel by viewModel<SearchViewModel>()
    private val gridViewExtension by inject<OnChildViewHolderSelectedListener>()
    private val repository by inject<CurrentFollowingSource>()
    /**
     * A zero initial delay makes the spinner appear as soon as show() is called.
     */
    private val progressBarManager = ProgressBarManager()
        .apply { initialDelay = 0L }
    lateinit var rowAdapter: PositionSortedAdapter
    /**
     * Created enabled; when it does not consume back, it disables itself first so the
     * re-dispatched press skips it and reaches the next handler instead of calling it again.
     */
    val backPressCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!moveFocusToSearch()) {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    // When the result grid holds the focus, scrolls it back to the top and hands the focus to the search page.
    private fun moveFocusToSearch(): Boolean {
        // Focus anywhere inside the grid, including the input row, counts; with no grid view or no
        // focus inside it, back is not consumed.
        if (verticalGridView?.findFocus() == null) {
            return false
        }
        verticalGridView?.setSelectedPosition(0)
        (activity as IActivityMain).openPage(Pages.Search)
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_browse_mk2, container, false)
        .also {
            // If the inflated root is not a ViewGroup, it is returned without the rows view and
            // the progress bar gets no root.
            val browseFrame = it as? ViewGroup ?: return@also
            // The parent's rows view is nested in the inflated frame, which also hosts the
            // progress bar.
            browseFrame.addView(super.onCreateView(inflater, browseFrame, savedInstanceState))
            progressBarManager.setRootView(browseFrame)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the observers are attached, so rowAdapter is set before any event reaches
        // the lateinit field.
        setupRows()
        verticalGridView?.setVerticalSpacing(resources.getDimensionPixelSize(R.dimen.card_width_margin))
        onItemViewClickedListener = createItemClickListener()
        searchViewModel.progressVisible.observe(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                progressBarManager.show()
            } else {
                progressBarManager.hide()
            }
        }
        searchViewModel.statusRowRequested.observe(viewLifecycleOwner) { showStatusRow(it) }
        searchViewModel.rowAdded.observe(viewLifecycleOwner) { onRowAdded(it) }
        searchViewModel.rowsReset.observe(viewLifecycleOwner) { clearRowsAndRefresh() }
        // A removal event is handled by onRowSelected, which deletes the row holding the same
        // position.
        searchViewModel.rowRemoved.observe(viewLifecycleOwner) { onRowSelected(it) }
        searchViewModel.moreInfoRequested.observe(viewLifecycleOwner) { onMoreInfoItem(it) }
        searchViewModel.playRequested.observe(viewLifecycleOwner) { onPlayableItem(it) }
        verticalGridView?.b2(gridViewExtension)
    }

    override fun onResume() {
        super.onResume()
        // Re-adds the callback with isEnabled reset to true, since an earlier back press may have
        // disabled it.
        registerBackCallback()
        actionViewModel.setMode(Mode.Search)
        searchViewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Removing on pause stops a paused fragment from intercepting back.
        unregisterBackCallback()
        searchViewModel.onPause()
    }

    fun registerBackCallback() =
        requireActivity().onBackPressedDispatcher.addCallback(backPressCallback.apply { isEnabled = true })

    fun unregisterBackCallback() {
        backPressCallback.remove()
    }

    // Drops the result row that sits at the same position as the given one.
    private fun onRowSelected(row: PositionedItem) {
        // Matching is by position value, not identity, and only SearchRow entries are checked, so
        // the input and status rows are never removed here; with no match or a null list nothing
        // happens.
        val position = row.position
        rowAdapter.unmodifiableList<Any>()
            ?.filterIsInstance(SearchRow::class.java)
            ?.firstOrNull { it.position == position }
            ?.let(rowAdapter::remove)
    }

    fun showStatusRow(isError: Boolean) {
        // A size of 1 means only the input row is present; once any result row exists, no status
        // row is added. The refresh then targets index 1, the slot right after the input row.
        if (adapter?.size() == 1) {
            rowAdapter.insertByPosition(createStatusRowFactory().invoke(isError))
            rowAdapter.notifyItemRangeChanged(1, 1)
        }
    }

    fun onRowAdded(rowHor: PositionedItem) {
        // Posted to the grid, so the insert runs after the current LiveData dispatch returns; with
        // no grid view the row is not added.
        verticalGridView?.post { addRow(rowHor) }
    }

    // Keeps only the first row (the search input) in the adapter.
    private fun removeResultRows() {
        // Example: with 4 rows, removeItems(1, 3) deletes indexes 1 to 3 and leaves index 0.
        rowAdapter.removeItems(1, rowAdapter.size() - 1)
    }

    fun clearRowsAndRefresh() {
        // Clears the saved state of each PaginatedRowPresenter before the rows go, so the next
        // rows do not reuse it.
        rowAdapter.presenterSelector
            .presenters
            .filterIsInstance<PaginatedRowPresenter>()
            .forEach { p ->
                p.setSavedState(null)
            }
        removeResultRows()
    }

    private fun setupRows() {
        rowAdapter = PositionSortedAdapter(createPresenterSelector())
        adapter = rowAdapter
        // Posted, so it runs after onViewCreated returns; because it calls clear() first, any row
        // inserted before it runs is discarded.
        verticalGridView?.post { loadInitialRows() }
    }

    private fun loadInitialRows() = with(rowAdapter) {
        clear()
        insertByPosition(SearchInputRow())
    }

    private fun createDismissAction(): () -> Unit =
        { searchViewModel.trackEvent(AnalyticsEvent.Search.SearchClearEvent) }

    private fun createStatusRowFactory(): (Boolean) -> PositionedItem = { isError ->
        StatusRow(
            message = if (isError) {
                getString(R.string.search_error)
            } else {
                getString(R.string.no_results)
            },
        )
    }

    /**
     * Each text change from the input row is forwarded unchanged to the view model.
     */
    private fun createQueryListener(): (String) -> Unit = { searchViewModel.onQueryChanged(it) }

    /**
     * Each call builds a new presenter, so each of the five result row types gets its own
     * instance.
     */
    private fun createGridPresenter(): ProgramRowPresenter {
        return ProgramRowPresenter(
            1,
            get<SearchUseCase>(),
            viewLifecycleOwner
        )
            .also {
                it.setCardPresenter(CardPresenter())
                it.setShadowEnabled(false)
                it.setSelectEffectEnabled(false)
                it.setRoundedCornersEnabled(false)
            }
    }

    private fun createPresenterSelector(): KClassPresenterSelector {
        return KClassPresenterSelector()
            .apply {
                // The input row gets the query callback and the dismiss callback that tracks the
                // clear event.
                register(SearchInputRow::class, SearchRowPresenter(createQueryListener(), createDismissAction()))
                register(StatusRow::class, EmptyRowPresenter(false))
                register(SearchRow.Vods::class, createGridPresenter())
                register(SearchRow.ProgramGroups::class, createGridPresenter())
                register(SearchRow.Broadcasts::class, createGridPresenter())
                register(SearchRow.Channels::class, createGridPresenter())
                register(SearchRow.Persons::class, createGridPresenter())
            }
    }

    private fun dispatchItemClick(item: Any?) {
        // The click reaches the search view model only through runAction; items that are not
        // SearchItem are ignored.
        actionViewModel.runAction {
            (item as? SearchItem)?.let { searchViewModel.onItemClicked(it) }
        }
    }

    private fun createItemClickListener(): OnItemViewClickedListener =
        OnItemViewClickedListener { _, item, _, _ ->
            dispatchItemClick(item)
        }

    private fun onMoreInfoItem(e: SearchItem) {
        val moreInfoIntent =
            Intent(
                activity,
                ActivityMoreInfo::class.java,
            )
        // Only broadcasts, VODs and persons open a details screen here; any other type falls to
        // the else branch.
        when (e) {
            is SearchBroadcast -> launchProgramOrCatchup(moreInfoIntent, e)
            is SearchVod -> launchSerialOrVod(moreInfoIntent, e)
            is SearchPerson -> launchPersonDetails(moreInfoIntent, e)
            else -> {
                Exception("unexpected SearchObject received: ${e.javaClass.name}")
            }
        }
    }

    private fun onPlayableItem(e: SearchItem) {
        when (e) {
            is SearchChannel -> playChannelItem(e)
            is SearchProgramGroup -> openProgramGroup(e)
            else -> {
                Exception("unexpected SearchObject received: ${e.javaClass.name}")
            }
        }
    }

    private fun addRow(rowHor: PositionedItem) {
        rowAdapter.insertByPosition(rowHor)
    }

    private fun launchProgramOrCatchup(moreInfoIntent: Intent, item: SearchBroadcast) {
        // A broadcast that is neither catch-up nor program gets a null type, so nothing is started
        // or tracked.
        val finalVodType = when (item) {
            is SearchBroadcast.SearchCatchup -> VodType.VOD_SEARCH_ITEM_CATCHUP
            is SearchBroadcast.SearchProgram -> VodType.VOD_SEARCH_ITEM_PROGRAM
            else -> null
        }
        finalVodType?.let {
            moreInfoIntent.putExtras(
                Bundle().putVodArguments(
                    it,
                    IMoreInfoProgramSearchObjectImpl(
                        item.eventId,
                        item.name,
                        item.description
                    ),
                )
            )
            // When the fragment is detached, activity is null and nothing starts, yet the open
            // event below is still tracked.
            activity?.startActivity(moreInfoIntent)
            searchViewModel.trackEvent(AnalyticsEvent.Search.SearchOpenEvent(item.contentId, item.contentType))
        }
    }

    private fun launchSerialOrVod(moreInfoIntent: Intent, item: SearchVod) {
        // Serials use a MoreInfoPayload built through buildExtras, films use VOD arguments, and
        // any other subtype gets an empty bundle while the activity is still started and the play
        // event tracked.
        moreInfoIntent.putExtras(
            when (item) {
                is SearchVod.SearchSerial -> ActivityMoreInfo.buildExtras(
                    MoreInfoPayload.Serial(
                        item.metadataId,
                        item.name,
                        item.posterUrl,
                    )
                )
                is SearchVod.SearchFilm -> Bundle().putVodArguments(
                    VodType.VOD_SEARCH_ITEM_VOD,
                    MoreInfoBaseObjectVod(
                        item.metadataId,
                        item.name,
                        item.posterUrl
                    )
                )
                else -> bundleOf()
            }
        )
        activity?.startActivity(moreInfoIntent)
        searchViewModel.trackEvent(AnalyticsEvent.Search.SearchPlayEvent(item.metadataId))
    }

    private fun launchPersonDetails(moreInfoIntent: Intent, item: SearchPerson) {
        val moreInfoPayload = MoreInfoPayload.Person(
            item.id,
            item.name
        )
        moreInfoIntent.putExtras(ActivityMoreInfo.buildExtras(moreInfoPayload))
        // Unlike the other launches, requireActivity throws when the fragment is detached.
        requireActivity().startActivity(moreInfoIntent)
        // Two events are tracked for each person opened: the person screen event and the search
        // person event.
        searchViewModel.trackEvent(PersonEvent.UiPersonScreenShown(item.id))
        searchViewModel.trackEvent(AnalyticsEvent.Search.SearchPersonEvent(item.id))
    }

    private fun playChannelItem(item: SearchChannel) {
        // Falls back to requireContext when the activity is null; that call throws if the fragment
        // is not attached.
        val context = activity ?: requireContext()
        // A result launcher is passed only when the host activity implements PlayerResultHost; the
        // event carries the channel title and the title of whatever findByChannelId returns, or
        // null.
        PlayerLauncher(context).play(
            item.channel,
            resultLauncher = (activity as? PlayerResultHost)?.playerResultLauncher,
            analyticsEvent = AnalyticsEvent.Search.SearchChannelPlayEvent(
                item.channel.title,
                repository.findByChannelId(item.channel.id)?.title,
            ),
        )
    }

    private fun openProgramGroup(item: SearchProgramGroup) {
        activity?.let { context ->
            val intent = Intent(activity, GridActivityTyped::class.java)
            // Requests the first page of 20 items from offset 0; the title joins name and subtitle
            // with a space, for example "News" and "Tonight" give "News Tonight", and a null query
            // becomes an empty string.
            val payload = GridTypedPayload.SearchItem.ProgramGroupItem(
                PaginationImpl(limit = 20, offset = 0),
                item.name + " " + item.subtitle,
                item.query ?: "",
            )
            intent.putExtras(GridActivityTyped.createBundle(payload))
            context.startActivity(intent)
        }
        // Tracked outside the let block, so the event is logged even when no activity is available
        // to start the grid.
        searchViewModel.trackEvent(AnalyticsEvent.Search.SearchOpenEvent(item.contentId, item.contentType))
    }
}
