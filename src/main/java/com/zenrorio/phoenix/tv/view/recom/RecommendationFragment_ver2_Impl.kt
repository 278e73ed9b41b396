/*
 * Shows a leanback recommendation screen as a vertical list of rows, driven by a Moxy presenter
 * that calls back into these view methods. The presenter hands over a row adapter through
 * setMainAdapter, which wraps it for the VerticalGridView and then asks the presenter to load
 * rows. The row setters then build ListRow, BannerListRow or EmptyListRow objects and insert or
 * replace them in that shared mainAdapter. Rows keep fixed slots: banners at 0, popular at 1 and
 * recommendation at 2, while other rows are appended. Card clicks and back presses go to the
 * hosting activity, which must implement ILeanback.
 */
package com.zenrorio.phoenix.tv.view.recom

import android.os.Bundle
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Row
import androidx.leanback.widget.VerticalGridView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.zenrorio.core.mds.models.RestPromotion
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.phoenix.helpers.FirebaseHelper
import com.zenrorio.phoenix.helpers.FirebaseHelperImpl
import com.zenrorio.phoenix.providers.channel.IChannelsProvider
import com.zenrorio.phoenix.tv.presenter.recommendation.BannerCardPresenterImpl
import com.zenrorio.phoenix.tv.presenter.recommendation.ChannelCardPresenter
import com.zenrorio.phoenix.tv.presenter.recommendation.EmptyRowPresenterImpl
import com.zenrorio.phoenix.tv.view.ILeanback
import com.zenrorio.phoenix.tv.view.recommendation.BannerListRow
import com.zenrorio.phoenix.tv.view.recommendation.BannersArrayObjectAdapter
import com.zenrorio.phoenix.tv.view.recommendation.EmptyListRow
import com.zenrorio.phoenix.tv.view.recommendation.interfaces.BannerObject
import com.zenrorio.phoenix.tv.view.tv.interfaces.OnBackPressedListener
import com.zenrorio.tricoloronline.R

class RecommendationFragment_ver2_Impl : MvpAppCompatFragment(), RecommendationFragment_ver2, OnBackPressedListener {
    /**
     * Stays null until setMainAdapter runs, and every use goes through ?., so row calls made
     * before then do nothing.
     */
    private var mainAdapter: ArrayObjectAdapter? = null

    @InjectPresenter
    lateinit var presenter: Recom_ver_2_pres

    /**
     * A single card presenter serves every channel row built by getArrayObjectAdapter, so the
     * signal state set in updateSignalsStatus applies to all of them.
     */
    private val channelCardPresenter = ChannelCardPresenter()

    override fun hideLoadChannelsProgressBar() {
        val uiView = view?.findViewById<View>(R.id.progressbar)
        uiView?.visibility = View.INVISIBLE
    }

    override fun setMainAdapter(adapter: ArrayObjectAdapter?) {
        mainAdapter = adapter
        // The grid exists only once the view is inflated, so earlier calls just store the adapter.
        getVerticalGridView()?.apply {
            setVerticalGridViewAdapter(this)
        }
    }

    private fun getVerticalGridView(): VerticalGridView? {
        return view?.findViewById(R.id.rows_grid)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recommendation_vol2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here because setMainAdapter can attach the adapter only when rows_grid can be
        // found.
        presenter.createMainAdapter()
        presenter.startIntervalLoadBanners()
    }

    override fun moveToInitialPosition() {
        getVerticalGridView()?.apply {
            // This only re-binds the rows; the jump to row 0 comes from setSelectedPosition in
            // onBackPressed.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun updateSignalsStatus(isMdsOnline: Boolean) {
        channelCardPresenter.setSignalLost(isMdsOnline)
        // Cards are re-bound so that the shared presenter's new signal state shows without
        // rebuilding any rows.
        updateRows()
    }

    override fun updateRows() {
        getVerticalGridView()?.apply {
            for (index in 1..childCount) {
                getChildAt(index)?.apply {
                    val rowContent: HorizontalGridView = findViewById(R.id.row_content)
                    rowContent.apply {
                        adapter?.run {
                            // Posted so the notice runs after the current layout pass; it re-binds
                            // every card of that row in place.
                            post { notifyItemRangeChanged(0, itemCount) }
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {

        var result = false
        // findFocus is non-null only while something inside the grid holds focus, so back is
        // handled here only then, and otherwise the method returns false.
        if (getVerticalGridView()?.findFocus() != null) {
            result = true
            getVerticalGridView()?.setSelectedPosition(0)
            (activity as ILeanback).setCurrentTab(0)
            moveToInitialPosition()
        }
        return result
    }

    private fun setVerticalGridViewAdapter(verticalGridView: VerticalGridView) {
        mainAdapter?.let { rowsAdapter ->
            verticalGridView.apply {
                setAnimateChildLayout(false)
                setLayoutFrozen(false)
                // ItemBridgeAdapter connects the leanback ObjectAdapter and its presenters to the
                // RecyclerView-based grid.
                adapter = ItemBridgeAdapter(rowsAdapter)
            }
        } ?: run {
            App.logger.e(TAG, "MainAdapter not created, please create it before set")
        }
        // Called whether or not an adapter was attached; with mainAdapter null, any later addRow
        // has no effect.
        presenter.loadRows()
    }

    /**
     * Returns -1 while no view exists.
     */
    fun getSelectedPosition(): Int = getVerticalGridView()?.selectedPosition ?: -1

    override fun runPlayerForChannel(channel: Channel) {
        val rowPosition = getSelectedPosition()
        // Any row past the banner row counts as a recommended-card press, so row 1 logs this event
        // and the popular one, and row 2 logs this event twice.
        if (rowPosition > 0) {
            FirebaseHelperImpl.instance.messageBuilder
                    .sendEvent(FirebaseHelper.EventRecomendation.RECOMM_RECOMMENDED_CHANNELCARD_PRESSED.event)
        }
        // Only the recommendation row plays within the presenter's recommend category; row 0, the
        // popular row and every other row use the ALL category key.
        val categoryKey = when (rowPosition) {
            0 -> App.instance.channelsProvider.getCategoryKey(IChannelsProvider.CATEGORIES.ALL.value)
            POPULAR_ROW_INDEX -> {
                FirebaseHelperImpl.instance.messageBuilder
                        .sendEvent(FirebaseHelper.EventRecomendation.RECOMM_POPULAR_CHANNELCARD_PRESSED.event)
                App.instance.channelsProvider.getCategoryKey(IChannelsProvider.CATEGORIES.ALL.value)
            }
            RECOMENDATION_ROW_INDEX -> {
                FirebaseHelperImpl.instance.messageBuilder
                        .sendEvent(FirebaseHelper.EventRecomendation.RECOMM_RECOMMENDED_CHANNELCARD_PRESSED.event)
                presenter.getRecommendCategoryKey()
            }

            else -> App.instance.channelsProvider.getCategoryKey(IChannelsProvider.CATEGORIES.ALL.value)
        }
        (activity as ILeanback).startVideoPlaybackFragment(channel, categoryKey)
    }

    private fun getArrayObjectAdapter(list: List<Channel>): ArrayObjectAdapter {
        // Each call makes a fresh adapter, and all of them share channelCardPresenter.
        val rowListAdapter = ArrayObjectAdapter(channelCardPresenter)
        for (channel in list) {
            rowListAdapter.add(channel)
        }
        return rowListAdapter
    }

    override fun updatePopularRow() {
        presenter.updatePopularRow()
    }

    override fun setRow(channels: List<Channel>, rowName: String) {
        val rowListAdapter = getArrayObjectAdapter(channels)

        val header = HeaderItem(rowName)
        // A null position makes addRow append this row after the existing rows.
        addRow(null, ListRow(header, rowListAdapter))
    }

    override fun openPromotion(restPromotion: RestPromotion, description: String?) {
        (activity as ILeanback).openPromotion(restPromotion, description)
    }

    override fun showContentCard(epgEvent: EpgEvent) {
        (activity as ILeanback).showContentCard(null, epgEvent)
    }

    override fun setPopularRow(channels: List<Channel>) {
        mainAdapter?.apply {
            val rowListAdapter = getArrayObjectAdapter(channels)
            val header = HeaderItem(IChannelsProvider.CATEGORIES.POPULAR.value)
            val row = ListRow(header, rowListAdapter)
            // A size of 2 or less means the recommendation slot is not filled yet, so a non-empty
            // popular list is inserted at 1; for example, size 1 (banners only) becomes banners,
            // popular.
            if (this.size() <= RECOMENDATION_ROW_INDEX && channels.isNotEmpty()) {
                addRow(POPULAR_ROW_INDEX, row)
            } else {
                // Otherwise an EmptyListRow placeholder at slot 2 is removed and the popular row
                // is inserted at 1, while a real row at 2 leaves slot 1 to be updated in place.
                val isRecommendationEmpty = get(POPULAR_ROW_INDEX + 1) is EmptyListRow
                App.logger.d(TAG, "setPopularRow $isRecommendationEmpty")
                if (isRecommendationEmpty) {
                    removeRow(POPULAR_ROW_INDEX + 1)
                    addRow(POPULAR_ROW_INDEX, row)
                } else {
                    replaceRow(POPULAR_ROW_INDEX, row)
                }
            }
        }
    }

    override fun setRecommendationRow(channels: List<Channel>) {
        val rowListAdapter = getArrayObjectAdapter(channels)
        val header = HeaderItem(IChannelsProvider.CATEGORIES.RECOMMENDATION.value)
        val row = ListRow(header, rowListAdapter)
        // Inserted at slot 1; a popular row inserted at 1 later pushes it down to slot 2.
        addRow(POPULAR_ROW_INDEX, row)
    }

    override fun setEmptyRow(position: Int?, name: String, string: String) {
        // Holds the single text item for EmptyRowPresenterImpl, and the EmptyListRow type is what
        // setPopularRow checks to find a placeholder.
        val rowListAdapter = ArrayObjectAdapter(EmptyRowPresenterImpl())
        rowListAdapter.add(string)
        val header = HeaderItem(name)
        addRow(position, EmptyListRow(header, rowListAdapter))
    }

    private fun removeRow(realPosition: Int) {
        App.logger.d(TAG, "removeRow $realPosition")
        mainAdapter?.removeItems(realPosition, 1)
        // Refreshes rows from 0 with a count equal to realPosition; for example, removing row 2
        // re-binds rows 0 and 1.
        mainAdapter?.notifyItemRangeChanged(0, realPosition)
    }

    private fun replaceRow(
            realPosition: Int,
            row: Row
    ) {

        App.logger.d(TAG, "replaceRow $realPosition");
        App.logger.d(TAG, row.toString())
        // Popular row: update the items of the existing adapter instead of replacing the row
        if (realPosition == POPULAR_ROW_INDEX) {
            ((mainAdapter?.unmodifiableList<Any>()?.get(realPosition) as ListRow?)?.adapter as ArrayObjectAdapter).apply {
                // setItems with an equality-based DiffCallback keeps the same row object and
                // notifies only the cards that were added, removed, moved or changed.
                setItems(((row as ListRow).adapter as ArrayObjectAdapter).unmodifiableList<Channel>(),
                        object : DiffCallback<Channel>() {
                            override fun areItemsTheSame(p0: Channel, p1: Channel): Boolean {
                                return p0 == p1
                            }

                            override fun areContentsTheSame(p0: Channel, p1: Channel): Boolean {
                                return p0 == p1
                            }
                        })
            }
        } else {
            // Every other slot swaps out the whole row object.
            mainAdapter?.replace(realPosition, row)
        }
    }

    private fun addRow(
            position: Int?,
            row: Row
    ) {
        // The position is kept only when it lies within 0..size, and null or larger values fall
        // through to appending; for example, position 2 on a one-row adapter appends at index 1.
        val newPosition = mainAdapter?.takeIf { position != null && position <= it.size() }?.let { position }

        App.logger.d(TAG, row.toString())
        val isAdd = newPosition?.let { index ->
            mainAdapter?.add(index, row)
            true
        } ?: false
        if (!isAdd) {
            mainAdapter?.add(row)
        }

        // An inserted row notifies a range that starts at the position and has a count equal to it
        // (position 2 covers rows 2 and 3, position 0 covers none), while an appended row
        // refreshes the whole adapter.
        mainAdapter?.takeIf { newPosition != null }?.run {
            newPosition?.let {
                mainAdapter?.notifyItemRangeChanged(it, it)
            }
        } ?: run {
            mainAdapter?.notifyItemRangeChanged(0, mainAdapter?.size() ?: 0)
        }
    }

    override fun setBanners(bannerObjects: List<BannerObject>) {
        val displaymetrics = DisplayMetrics()
        // Fills displaymetrics from the activity's default display; with no attached activity it
        // keeps its default values.
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)

        val listRowAdapter = BannersArrayObjectAdapter(BannerCardPresenterImpl(displaymetrics))
        for (element in bannerObjects) {
            listRowAdapter.add(element)
        }
        val row = BannerListRow(listRowAdapter)
        // An empty adapter gets the banner row as its first row; otherwise slot 0 is replaced with
        // the new banner row, whatever it holds.
        if (mainAdapter != null && mainAdapter?.size() == 0) {
            addRow(BANNER_ROW_INDEX, row)
        } else {
            replaceRow(BANNER_ROW_INDEX, row)
        }
    }

    companion object {
        /**
         * The tag uses the view interface's simple name for log lines.
         */
        val TAG = RecommendationFragment_ver2::class.java.simpleName

        /**
         * Fixed row slots in mainAdapter: banners at 0, popular at 1, recommendation at 2.
         */
        const val BANNER_ROW_INDEX = 0
        const val POPULAR_ROW_INDEX = BANNER_ROW_INDEX + 1
        const val RECOMENDATION_ROW_INDEX = POPULAR_ROW_INDEX + 1

    }
}
