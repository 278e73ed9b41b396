/*
 * Runs a Leanback rows screen for search. A search-input row sits at adapter position 0, and
 * result rows that arrive from SearchFragmentViewModel are added below it through a SortedAdapter.
 * onViewCreated builds a fresh adapter, then subscribes to the view model's streams for progress,
 * empty or error state, new rows, row removal and pagination resets. Card clicks first pass
 * through activityMainViewModel.checkConnection, then go by card subtype to the player, the
 * more-info screen or a typed grid screen, each followed by a statistics event. The back callback
 * is registered in onResume and removed in onPause.
 */
package com.zenrorio.feature.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.leanback.app.ProgressBarManager
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter

import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.home.model.EmptyRow
import com.zenrorio.feature.launcher.ActivityStartForResultLauncher
import com.zenrorio.feature.main.IActivityMain
import com.zenrorio.feature.main.viemodel.ActivityMainViewModel
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.tv.IMoreInfoProgramSearchObjectImpl
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoBaseObjectVod
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.person.StatisticGroupPerson
import com.zenrorio.feature.statistic.pages.search.StatisticGroupSearch
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.vod.presenter.VodHorRowHeaderPresenter
import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.helpers.BackPressedFragment
import com.zenrorio.tools.helpers.adapter.SortedAdapter
import com.zenrorio.tools.helpers.constant.VodType
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tools.helpers.model.RowSearch
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.RowsSupportFragmentAlignmentMode
import com.zenrorio.ui.presenters.row.EmptyRowPresenterImpl
import com.zenrorio.ui.presenters.row.PaginationListRowPresenter
import com.zenrorio.ui.presenters.row.search.RowSearchPresenter
import com.zenrorio.ui.presenters.row.search.SearchPaginationListRowPresenter

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SearchFragmentImpl : RowsSupportFragmentAlignmentMode(), SearchFragment,
    BackPressedFragment, KoinComponent {

    companion object {
        private val TAG = SearchFragmentImpl::class.java.simpleName
    }

    private val activityMainViewModel: ActivityMainViewModel by sharedViewModel()
    private val searchViewModel: SearchFragmentViewModel by viewModel()
    private val verticalGridViewHolderSelectedListener: OnChildViewHolderSelectedListener by inject ()
    private val epgProvider: IEpgProvider by inject()
    /**
     * An initial delay of zero makes the spinner appear as soon as show() is called, rather than
     * after the manager's default delay.
     */
    private val progressBarManager: ProgressBarManager = ProgressBarManager().apply { setInitialDelay(0) }

    /**
     * Each clearAdapterAndSetSearchRow call replaces this with a new instance. It must be assigned
     * in onViewCreated before any observer callback reads it.
     */
    lateinit var rowAdapter: SortedAdapter

    /**
     * When the fragment does not consume back, the callback disables itself around
     * requireActivity().onBackPressed(). The dispatcher then skips this callback and the event
     * reaches the next handler instead of re-entering here.
     */
    override val callBack = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {

            if (!this@SearchFragmentImpl.onBackPressed()) {
                isEnabled = false
                requireActivity().onBackPressed()
                isEnabled = true
            }
        }
    }

    /**
     * Each call builds a new presenter selector, so the row presenters and their pagination state
     * are recreated as well. Clearing and re-adding the search row is posted to the grid, so it
     * runs after the adapter swap; if verticalGridView is null the new adapter stays empty.
     */
    private fun clearAdapterAndSetSearchRow() {
        rowAdapter = SortedAdapter(this.rowClassPresenterSelector)
        adapter = rowAdapter
        verticalGridView?.post {
            rowAdapter.clear()
            rowAdapter.addSorted(RowSearch())
        }
    }

    /**
     * Keeps index 0, the search row, and drops the rest. For example, a size of 4 removes 3 items
     * starting at index 1.
     */
    private fun clearSearchResultRows() {
        rowAdapter.removeItems(1, rowAdapter.size() - 1)
    }

    /**
     * Returns a lambda instead of running it. RowSearchPresenter calls it, and every call sends
     * one SearchStarted event.
     */
    private fun focusAction() = {
        searchViewModel.sendStatistic(StatisticGroupSearch.SearchEvents.SearchStarted)
    }

    /**
     * Returns a factory: true selects the unexpected-error text, false the nothing-found text. The
     * string is resolved with getString when the factory runs, so the fragment must be attached
     * then.
     */
    private fun getEmptyRow(): (Boolean) -> EmptyRow = { showError ->
        var message = if (showError) {
            R.string.unexpected_error
        } else {
            R.string.search_nothing_found
        }.let(this@SearchFragmentImpl::getString)
        EmptyRow(null, message)
    }

    /**
     * The getter creates a new listener object on each access. Nothing happens unless
     * checkConnection runs the block, and items of any other type are ignored.
     */
    private val onItemClickListener: BaseOnItemViewClickedListener<Row>
        get() = object : BaseOnItemViewClickedListener<Row> {

            override fun onItemClicked(
                itemViewHolder: Presenter.ViewHolder?,
                item: Any?,
                rowViewHolder: RowPresenter.ViewHolder?,
                row: Row?
            ) {

                activityMainViewModel.checkConnection {
                    // The intent is built for every click, but only the program, VOD and person
                    // branches use it.
                    val intent = Intent(activity, ActivityMoreInfo::class.java)
                    when (item) {
                        is SearchCardObject.SearchChannel -> onChannelClicked(item)
                        is SearchCardObject.SearchEpg -> onProgramClicked(intent, item)
                        is SearchCardObject.SearchProgramGroup -> onProgramGroupClicked(item)
                        is SearchCardObject.SearchVod -> onFilmClicked(intent, item)
                        is SearchCardObject.SearchPerson -> onPersonClicked(intent, item)
                    }
                }

            }
        }

    /**
     * Each of the five SearchRow classes gets its own SearchPaginationListRowPresenter instance,
     * so pagination state is not shared between row types.
     */
    private val rowClassPresenterSelector: CustomClassPresenterSelector
        get() {

            return CustomClassPresenterSelector().apply {
                addClassPresenter(
                    RowSearch::class,
                    RowSearchPresenter(searchAction(), focusAction())
                )
                addClassPresenter(EmptyRow::class, EmptyRowPresenterImpl(false))
                addClassPresenter(SearchRow.SearchVodRow::class, getSearchRowPresenter())
                addClassPresenter(
                    SearchRow.SearchPersonRow::class,
                    getSearchRowPresenter()
                )
                addClassPresenter(
                    SearchRow.SearchChannelRow::class,
                    getSearchRowPresenter()
                )
                addClassPresenter(
                    SearchRow.SearchCatchupRow::class,
                    getSearchRowPresenter()
                )
                addClassPresenter(
                    SearchRow.SearchEpgRow::class,
                    getSearchRowPresenter()
                )
            }

        }

    /**
     * Reads viewLifecycleOwner, so it may only run while the fragment's view exists. Its callers
     * are reached from onViewCreated and clearSearchResults. SearchUseCase is resolved from Koin
     * anew for each presenter.
     */
    private fun getSearchRowPresenter(): SearchPaginationListRowPresenter<Row> {
        return SearchPaginationListRowPresenter<Row>(1, get<SearchUseCase>(), viewLifecycleOwner).apply {
            headerPresenter = VodHorRowHeaderPresenter()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The rows fragment's own view is nested inside this wrapper, and the wrapper serves as
        // the progress bar root. If the inflated root is not a ViewGroup, the rows view is never
        // added.
        val view = inflater.inflate(R.layout.showcase_wrapper, container, false)
        (view as? ViewGroup)?.let {
            it.addView(super.onCreateView(inflater, it, savedInstanceState))
            progressBarManager.setRootView(it)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before the observers below, because every one of them touches the lateinit
        // rowAdapter.
        clearAdapterAndSetSearchRow()
        verticalGridView?.verticalSpacing =
            resources.getDimensionPixelSize(R.dimen.showcase_vertical_spacing)
        onItemViewClickedListener = onItemClickListener
        searchViewModel.progressBarVisibility.observe(viewLifecycleOwner) { visibility ->
            if (visibility) {
                progressBarManager.show()
            } else {
                progressBarManager.hide()
            }
        }
        // The empty row is added only while the search row is the sole item; see addEmptyRow.
        searchViewModel.emptyRow.observe(viewLifecycleOwner) { showError ->
            addEmptyRow(showError)
        }
        searchViewModel.rows.observe(viewLifecycleOwner) { rowHor ->
            addRow(rowHor)
        }
        searchViewModel.updateVodAdapter.observe(viewLifecycleOwner) {
            updateVodAdapter()
        }
        searchViewModel.removeRow.observe(viewLifecycleOwner) { row ->
            removeRow(row)
        }
        verticalGridView?.addOnChildViewHolderSelectedListener(verticalGridViewHolderSelectedListener)
    }

    /**
     * If anything inside the grid holds focus, back moves the selection to the search row and asks
     * the host to switch to the Search tab, and the event counts as consumed. This requires the
     * host activity to implement IActivityMain. Otherwise it returns false, and callBack forwards
     * the event.
     */
    private fun onBackPressed(): Boolean {
        if (verticalGridView != null && verticalGridView!!.findFocus() != null) {
            verticalGridView?.setSelectedPosition(0)
            (activity as IActivityMain).setCurrentTab(Pages.Search)
            return true
        }
        return false
    }

    fun onChannelClicked(item: SearchCardObject.SearchChannel) {
        // Falls back to App.context when the fragment is detached; the launcher is null if the
        // activity is not an ActivityStartForResultLauncher. The statistic carries the current
        // show id from the EPG, or null when the channel has no serviceID or no current show.
        PlayerPrepareUtil(activity ?: App.context)
            .checkAuthAndStartPlayLive(
                item.channel, App.instance.channelsProvider.getAllCategoryKey(),
                (activity as? ActivityStartForResultLauncher)?.activityLauncher,
                statisticEvent = StatisticGroupSearch.SearchEvents.SearchUiChannelPressed(
                    item.channel.contentId, item.channel.serviceID?.let { epgProvider.getCurrentForChannel(it) }?.showId
                )
            )
    }

    fun onFilmClicked(intent: Intent, item: SearchCardObject.SearchVod) {
        // A serial uses a Serial payload and a film uses the VOD_SEARCH_ITEM_VOD bundle. Any other
        // subtype gets an empty bundle, yet still starts the activity and sends the statistic.
        intent.putExtras(when (item) {
            is SearchCardObject.SearchVod.SearchSerial -> {
                ActivityMoreInfo.newBundle(MoreInfoPayload.Serial(item.metadataId, item.name, item.posterUrl))
            }
            is SearchCardObject.SearchVod.SearchFilm -> {
                Bundle().toMoreInfoBundle(VodType.VOD_SEARCH_ITEM_VOD, MoreInfoBaseObjectVod(item.metadataId, item.name, item.posterUrl))
            }
            else -> bundleOf()
        })
        activity?.startActivity(intent)
        searchViewModel.sendStatistic(StatisticGroupSearch.SearchEvents.SearchUiVodPressed(item.metadataId))
    }

    /**
     * Sends two events, person screen shown and then banner pressed. Unlike the other handlers, it
     * uses requireActivity, which throws if the fragment is detached.
     */
    fun onPersonClicked(intent: Intent, item: SearchCardObject.SearchPerson) {
        intent.putExtras(ActivityMoreInfo.newBundle(MoreInfoPayload.Person(item.id, item.name)))
        requireActivity().startActivity(intent)
        searchViewModel.sendStatistic(StatisticGroupPerson.UiPersonScreenShown(item.id))
        searchViewModel.sendStatistic(StatisticGroupSearch.SearchEvents.UiBannerPersonPressed(item.id))
    }

    fun onProgramClicked(intent: Intent, item: SearchCardObject.SearchEpg) {
        // Only the catchup and program subtypes open more-info. Any other subtype opens nothing
        // and sends no statistic.
        val vodType = when (item) {
            is SearchCardObject.SearchEpg.SearchCatchup -> VodType.VOD_SEARCH_ITEM_CATCHUP
            is SearchCardObject.SearchEpg.SearchProgram -> VodType.VOD_SEARCH_ITEM_PROGRAM
            else -> null
        }
        vodType?.let {
            intent.putExtras(Bundle().toMoreInfoBundle(vodType, IMoreInfoProgramSearchObjectImpl(item.link, item.name, item.posterUrl)))
            activity?.startActivity(intent)
            searchViewModel.sendStatistic(
                StatisticGroupSearch.SearchEvents.SearchUiProgramPressed(
                    item.channelContentId, item.showId
                )
            )
        }
    }

    fun onProgramGroupClicked(item: SearchCardObject.SearchProgramGroup) {
        activity?.let {
            // The grid starts paging at offset 0 with 20 items per page. Its title joins the name
            // and channel name with a space, so "News" and "First" give "News First". A null link
            // becomes an empty string.
            val displayingType = GridTypedPayload.SearchItem.ProgramGroupItem(
                PaginationImpl(limit = 20, offset = 0),
                "${item.name} ${item.channelName}",
                item.link ?: ""
            )
            val intent = Intent(it, GridActivityTyped::class.java)
            intent.putExtras(GridActivityTyped.toBundle(displayingType))
            it.startActivity(intent)
        }
        // This runs even when activity is null and no screen was opened.
        searchViewModel.sendStatistic(
            StatisticGroupSearch.SearchEvents.SearchUiProgramPressed(item.channelContentId, item.showId)
        )
    }

    /**
     * Matches on SearchRow.position, not on the adapter index. Only the first match is removed,
     * and no match is a no-op. The local row shadows the parameter.
     */
    private fun removeRow(row: PositionRow) {
        val position = row.position
        val row = rowAdapter.unmodifiableList<Any>()?.filterIsInstance<SearchRow>()?.firstOrNull {
            it.position == position
        }
        if (row != null) {
            rowAdapter.remove(row)
        }
    }

    private fun searchAction(): (String) -> Unit = { searchViewModel.search(it) }

    override fun addEmptyRow(isError: Boolean) {
        // Elvis binds tighter than ==, so a null adapter counts as size 0 and adds nothing. A size
        // of 1 means only the search row is present, so a second empty row or an empty row beside
        // results is never added.
        if (adapter?.size() ?: 0 == 1) {
            rowAdapter.addSorted(getEmptyRow()(isError))
            rowAdapter.notifyItemRangeChanged(1, 1)
        }
    }

    override fun addRow(rowHor: PositionRow) {
        // Posting queues this behind the posted clear and search-row insert, so a result can't be
        // wiped by a pending reset.
        verticalGridView?.post { rowAdapter.addSorted(rowHor) }
    }

    override fun attachOnBackPressedListener() {
        requireActivity().onBackPressedDispatcher.addCallback(callBack)
    }

    override fun clearSearchResults() {
        clearAdapterAndSetSearchRow()
    }

    override fun detachOnBackPressedListener() {
        callBack.remove()
    }

    override fun onPause() {
        super.onPause()
        // Unregisters back handling before the view model is told about the pause.
        detachOnBackPressedListener()
        searchViewModel.onFragmentPause()
    }

    override fun onResume() {
        super.onResume()
        // The callback is added again on every resume; the matching removal happens in onPause.
        attachOnBackPressedListener()
        activityMainViewModel.currentPage(AppSatisticPage.SearchFragment)
        searchViewModel.onFragmentResume()
    }

    override fun replaceRow(position: Int, listRowHor: Row) {
        // Posted like addRow, so it runs after pending adapter work. The position is an adapter
        // index.
        verticalGridView?.post {
            rowAdapter.replace(position, listRowHor)
        }
    }

    override fun updateVodAdapter() {
        // Resets pagination on any presenter in the current selector that is a
        // PaginationListRowPresenter. It then drops all result rows, keeping the search row.
        rowAdapter.presenterSelector.presenters.forEach { presenter ->
            (presenter as? PaginationListRowPresenter<*>)?.let {
                it.pagination = null
            }
        }
        clearSearchResultRows()
    }
}
