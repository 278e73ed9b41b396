/*
 * Base leanback rows screen that shows rows from a lazily created SortedAdapter and uses a
 * progress bar's visible state as the loading flag for scroll pagination. Subclasses implement
 * isLastPage and onItemClicked and usually extend loadRows. The scroll listener calls loadRows
 * when more items are needed, and results come back through onRowsReceived or onAllRowsEmpty, both
 * of which hide the bar. onCreateView wraps the rows view in a layout that also hosts the progress
 * bar, and onViewCreated then attaches the click and scroll listeners.
 */
package com.zenrorio.feature.showcase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.ProgressBarManager
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.feature.grid.PaginationScrollListener
import com.zenrorio.feature.home.model.EmptyRow
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.adapter.SortedAdapter
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.RowsSupportFragmentAlignmentMode
import com.zenrorio.ui.presenters.header.ProgramRowHeaderPresenter
import com.zenrorio.ui.presenters.row.EmptyRowPresenterImpl
import java.util.concurrent.CancellationException

abstract class PaginationRowsFragment(isUseDefaultAlignment : Boolean = true) : RowsSupportFragmentAlignmentMode(isUseDefaultAlignment) {

    /**
     * Changed only by showProgressBar and hideProgressBar. The pagination listener reads it as
     * isLoading, so no new page is requested while the bar is visible.
     */
    internal var isProgressBarShowed = false
    private val progressBarManager: ProgressBarManager = ProgressBarManager().also {
        // A zero initial delay makes show() display the bar at once instead of after the manager's
        // default delay.
        it.setInitialDelay(0)
    }
    /**
     * Created on the first getMainAdapter call. setMainAdapter can also replace it.
     */
    private var mainAdapter: SortedAdapter? = null

    private val listRowPresenter = object : ListRowPresenter(2, false) {

        init {
            headerPresenter = ProgramRowHeaderPresenter()
            shadowEnabled = false
            selectEffectEnabled = true
            enableChildRoundedCorners(false)
        }

        override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
            val holder = super.createRowViewHolder(parent)
            (holder as? ListRowPresenter.ViewHolder)?.gridView?.apply {
                setHorizontalSpacing(this@PaginationRowsFragment.resources.getDimensionPixelSize(R.dimen.showcase_horizontal_spacing))
            }
            return holder
        }

        // Returning false keeps the presenter's built-in list select effect off, even though
        // selectEffectEnabled is true.
        override fun isUsingDefaultListSelectEffect(): Boolean {
            return false
        }
    }

    /**
     * Must stay below listRowPresenter because property initializers run in declaration order.
     * Placed above it, it would register a null ListRow presenter.
     */
    protected val rowsPresenterSelector: CustomClassPresenterSelector = CustomClassPresenterSelector()
        .apply {
            addClassPresenter(EmptyRow::class, getEmptyRowPresenter())
            addClassPresenter(ListRow::class, listRowPresenter)
        }

    private fun getEmptyRowPresenter(): EmptyRowPresenterImpl {
        return EmptyRowPresenterImpl(
            isHeaderEnabled = false,
            isVisibleFrame = true,
            shouldShowIcon = false
        )
    }

    private val onItemClickedListener: OnItemViewClickedListener = OnItemViewClickedListener { _, item, _, row ->
        logd("click item : $item : $row ", TAG)
        onItemClicked(item, row)
    }

    abstract fun isLastPage(): Boolean

    /**
     * The base version only shows the bar. Overrides should keep this call so isLoading blocks
     * further page requests until the results hide the bar.
     */
    open fun loadRows() {
        showProgressBar()
    }

    abstract fun onItemClicked(item: Any, row: Row)

    companion object {
        private const val TAG = "PaginationRowsFragment"
    }

    private fun setCustomProgressBar(container: ViewGroup) {
        // The view is inflated unattached, added by hand, and then given to the manager, which
        // toggles its visibility.
        val inflate = layoutInflater.inflate(
            R.layout.custom_grid_horizontal_progress_bar,
            container,
            false
        )
        container.addView(inflate)
        progressBarManager.setProgressBarView(inflate)
    }

    /**
     * An empty msgText falls back to the default empty-list string, and a null titleText gives an
     * EmptyRow without a header. The add is posted to the grid, so it runs later on the UI thread.
     * If verticalGridView is null, no row is added, but the bar is still hidden.
     */
    private fun setEmptyRow(actionId: Int, titleText: String?, msgText: String) {
        val msg = if (msgText.isEmpty()) {
            getString(R.string.recomm_msg_list_empty)
        } else {
            msgText
        }
        val emptyRow = EmptyRow(titleText?.let { HeaderItem(it) }, msg, actionId)
        disableGridView()
        verticalGridView?.apply {
            post {
                getMainAdapter()?.addSorted(emptyRow)
            }
        }
        hideProgressBar()
    }

    protected open fun disableGridView() {
        verticalGridView?.isFocusable = false
        verticalGridView?.isFocusableInTouchMode = false
        verticalGridView?.isEnabled = false
    }

    protected fun onAllRowsEmpty() {
        hideProgressBar()
        // This acts only when nothing is shown yet. For example, an adapter with 3 rows keeps them
        // and only the bar is hidden. Otherwise an error row with action id 1 replaces the blank
        // screen.
        if (this.adapter == null || this.adapter.size() == 0) {
            val msgError = ResourceHelper.getString(R.string.unexpected_error)
            setEmptyRow(1, null, msgError)
        }
    }

    /**
     * A null list adds nothing but still hides the bar, which ends the loading state so the next
     * scroll can request another page.
     */
    protected fun onRowsReceived(kclienRows: List<PositionRow>?) {
        getMainAdapter()?.let {
            if (kclienRows != null) {
                it.addAllSorted(kclienRows)
            }
        }
        hideProgressBar()
    }

    /**
     * Unlike onRowsReceived, this leaves the progress bar and loading state untouched.
     */
    fun onTitleReceived(titleActionRow: PositionRow) {
        getMainAdapter()?.apply {
            addSorted(titleActionRow)
        }
    }

    protected fun getPaginationsOnScrollListener(): PaginationScrollListener {
        return object : PaginationScrollListener(verticalGridView) {
            override var maxItemsInRow: Int = 1

            override fun loadMoreItems() {
                logd("loadMoreItems loadRows", TAG)
                loadRows()
            }

            override fun isLastPage(): Boolean {
                return this@PaginationRowsFragment.isLastPage()
            }

            override fun isLoading(): Boolean {
                return isProgressBarShowed
            }
        }
    }

    // Lazily creates the sorted adapter and attaches it to the fragment.
    protected fun getMainAdapter(): SortedAdapter? {
        if (mainAdapter == null) {
            mainAdapter = SortedAdapter(rowsPresenterSelector)
            // Assigning the fragment's adapter attaches it once, and later calls return the same
            // instance.
            adapter = mainAdapter
        }
        return mainAdapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val frameLayout = inflater.inflate(R.layout.showcase_wrapper, container, false)
        // If the inflated root is not a ViewGroup, the rows view and progress bar are not added,
        // and the inflated view is returned alone.
        val wrapper = frameLayout as? ViewGroup
        wrapper?.apply {
            val subView = super.onCreateView(inflater, wrapper, savedInstanceState)
            addView(subView)
            progressBarManager.setRootView(wrapper)
            setCustomProgressBar(this)
        }
        // The bar is shown from creation, so pagination treats the screen as loading until the
        // first results arrive.
        showProgressBar()
        return frameLayout
    }

    protected fun setMainAdapter(mainAdapter: SortedAdapter?) {
        // This only stores the reference and does not assign the fragment's adapter, so
        // getMainAdapter returns it without attaching it.
        this.mainAdapter = mainAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // The views are detached from the manager. A CancellationException is rethrown, and any
        // other Throwable is wrapped in CoroutineResult.Failure, which is not returned.
        try {
            hideProgressBar()
            progressBarManager.disableProgressBar()
            progressBarManager.setRootView(null)
            progressBarManager.setProgressBarView(null)
            CoroutineResult.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    fun showProgressBar() {
        isProgressBarShowed = true
        progressBarManager.show()
    }

    fun hideProgressBar() {
        isProgressBarShowed = false
        progressBarManager.hide()
    }

    protected fun getOnItemClickedListener(): OnItemViewClickedListener {
        return onItemClickedListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnItemViewClickedListener(onItemClickedListener)

        verticalGridView?.apply {
            verticalSpacing = this@PaginationRowsFragment.resources.getDimensionPixelSize(R.dimen.showcase_vertical_spacing)
            // A zero cache size means rows scrolled off screen are rebound when they return,
            // instead of being reused from the cache.
            setItemViewCacheSize(0)
        }
        // The listener is created here because its constructor needs the grid, which exists only
        // once the view has been created.
        verticalGridView.addOnScrollListener(getPaginationsOnScrollListener())
    }
}
