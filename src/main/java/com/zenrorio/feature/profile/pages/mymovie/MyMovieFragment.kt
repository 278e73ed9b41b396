/*
 * Shows a leanback rows screen whose Section items open typed grid activities. After the view is
 * created it observes DrmInfoViewModel, appends each state's row list, then starts loading. A
 * click on a Purchases, WatchHistory or Favourites section builds a GridTypedPayload with its own
 * starting state, title and statistic provider, and launches GridActivityTyped with it. Each
 * resume sends a user-screen-shown analytics event.
 */
package com.zenrorio.feature.profile.pages.mymovie

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.analytics4.BaseAnalyticsEvent
import app.browse.rows.BaseRowsFragment
import app.browse.rows.RowState
import app.sidebar.Section
import app.tv.presenter2.ButtonsRowPresenter
import app.tv.presenter2.CustomListRowPresenter
import app.ui.widgets.KClassPresenterSelector as PresenterSelector
import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PageImpl
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.grid.shown.MyPurchasesGridStatisticEventProvider
import com.zenrorio.feature.grid.shown.WatchHistoryGridStatisticEventProvider
import com.zenrorio.feature.grid.shown.WatchLaterGridStatisticEventProvider
import com.zenrorio.util.architecture.State
import drm2.DrmInfoViewModel
import profile.mymovie.card.MyMovieCardActionPresenter as MyMovieCardPresenter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import statistics.StatisticSender

class MyMovieFragment : BaseRowsFragment() {
    override val logTag: String = Companion.tag
    private val viewModel : DrmInfoViewModel by viewModel()
    private val eventTracker by inject<StatisticSender>()

    override val title: String get() = screenTitle

    override fun createPresenterSet(): PresenterSelector = presenterSelector

    override fun createPresenter(): ListRowPresenter = gridConfig


    /**
     * Lazy because getString needs the fragment attached to a context; reading title before attach
     * would throw.
     */
    private val screenTitle by lazy {
        getString(R.string.str_consumer_ui_myContent)
    }

    /**
     * Registers a presenter only for Section items, matching the item types handleItemClick acts
     * on.
     */
    private val presenterSelector = PresenterSelector()
        .register(Section::class, MyMovieCardPresenter())

    /**
     * Lazy for the same reason as screenTitle: resources needs an attached context.
     */
    private val gridConfig by lazy {
        CustomListRowPresenter(resources, null)
    }


    /**
     * The when has no else branch, so any other item type is ignored.
     */
    override fun handleItemClick(item: Any, row: Row) {
        when (item) {
            is Section.Purchases -> openPurchases()
            is Section.WatchHistory -> openWatchHistory()
            is Section.Favourites -> openWatchLater()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so coming back from a grid activity sends the event again.
        eventTracker.send(BaseAnalyticsEvent.UserScreenShown)
    }

    override fun createItemBridge(): RowPresenter {
        return ButtonsRowPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only State is checked at runtime; the list element type is erased. A state whose content
        // is null adds no rows.
        viewModel.liveData.observe(viewLifecycleOwner) { event ->
            @Suppress("UNCHECKED_CAST")
            (event as State<List<RowState>>).content?.let { rows -> addRows(rows) }
        }
        // Runs after the observer is registered and again each time the view is recreated.
        viewModel.startLoading()
    }


    private fun openGrid(gridPayload: GridTypedPayload) {
        val intent = Intent(activity, GridActivityTyped::class.java)
        intent.putExtras(GridActivityTyped.toBundle(gridPayload))
        startActivity(intent)
    }

    /**
     * Each click builds a new default PageImpl, so the grid never reuses the state from an earlier
     * visit.
     */
    private fun openWatchLater() {
        val stateInit = PageImpl()
        val title = getString(R.string.title_tvgrid_watch_later)
        val payload = GridTypedPayload.SettingItem.Favorites(
            stateInit,
            title,
            statisticEventProvider = WatchLaterGridStatisticEventProvider()
        )
        openGrid(payload)
    }

    /**
     * Unlike the other two grids, purchases start from a PaginationImpl and also carry
     * viewModel.drmMessage as read at click time.
     */
    private fun openPurchases() {
        val stateInit = PaginationImpl()
        val title = getString(R.string.title_tvgrid_purchases)
        val payload = GridTypedPayload.SettingItem.Purchase(
            stateInit,
            title,
            viewModel.drmMessage,
            statisticEventProvider = MyPurchasesGridStatisticEventProvider()
        )
        openGrid(payload)
    }

    private fun openWatchHistory() {
        val stateInit = PageImpl()
        val title = getString(R.string.title_tvgrid_watch_history)
        val payload = GridTypedPayload.SettingItem.WatchHistory(
            stateInit,
            title,
            statisticEventProvider = WatchHistoryGridStatisticEventProvider()
        )
        openGrid(payload)
    }

    companion object {
        fun newInstance(): MyMovieFragment = MyMovieFragment()
        /**
         * The simple class name serves as this fragment's logTag and as the tag the activity's
         * transaction uses.
         */
        val tag: String = MyMovieFragment::class.java.simpleName
    }
}
