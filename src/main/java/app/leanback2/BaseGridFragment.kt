/*
 * Shows paged rows in a leanback grid, with a progress spinner and an empty placeholder row.
 * onCreateView wraps the base fragment's view in a container with a progress layout and shows the
 * spinner. onViewCreated registers the click listener and a GridController that asks for more
 * pages. Subclasses fill a lazily created PositionSortedAdapter through setItems,
 * setTitleActionRow and checkEmpty. The loading flag is set by showProgress and cleared by
 * hideProgress, and together with isMoreAvailable it gates paging.
 */
package app.leanback2

import com.zenrorio.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.ProgressBarManager
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.VerticalGridView
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.HeaderItem
import androidx.recyclerview.widget.RecyclerView
import app.grid.EndlessScrollListener
import app.leanback.PositionSortedAdapter
import app.result.Result
import app.rows2.PositionedItem
import app.tv.presenter2.EmptyRowPresenter
import com.zenrorio.feature.home.model.EmptyRow
import app.ui.presenter.HideEmptyPresenter
import app.ui.widgets.AlignedRowsFragment
import app.ui.widgets.KClassPresenterSelector as PresenterSelector
import app.util2.ifElse
import java.util.concurrent.CancellationException

/**
 * Page based grid fragment.
 */
abstract class BaseGridFragment(isUseDefaultAlignment: Boolean = true) :
    AlignedRowsFragment(isUseDefaultAlignment) {
    /**
     * Set by showProgress and cleared by hideProgress; GridController reports it as isLoading.
     */
    private var loading = false
    /**
     * Stays null until the first getOrCreateAdapter call, which then keeps returning the same
     * instance.
     */
    private var adapter: PositionSortedAdapter? = null
    /**
     * A zero initial delay makes show() display the spinner at once instead of after the manager's
     * default wait.
     */
    private val progressBarManager = ProgressBarManager().apply { initialDelay = 0 }
    /**
     * One pool is handed to every row's inner grid and exposed by getRecycledViewPool, so item
     * views can be reused across rows.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * The constructor takes the focus zoom factor and false for the focus dimmer.
     */
    private val gridPresenter =
        object : ListRowPresenter(2, false) {
            // Returning false keeps leanback's default select-level dimming off row items.
            override fun isUsingDefaultListSelectEffect(): Boolean {
                return false
            }

            // Each new row's inner grid gets the horizontal spacing and the shared pool; the as?
            // cast leaves other holder types unchanged.
            override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
                val viewHolder = super.createRowViewHolder(parent)
                (viewHolder as? ListRowPresenter.ViewHolder)?.gridView?.apply {
                    setHorizontalSpacing(resources.getDimensionPixelSize(R.dimen.grid_h_space))
                    setRecycledViewPool(recycledViewPool)
                }
                return viewHolder
            }

            init {
                headerPresenter = HideEmptyPresenter()
                shadowEnabled = false
                enableChildRoundedCorners(true)
                setKeepChildForeground(false)
            }
        }

    /**
     * Each call builds a new presenter that hides the header and shows the footer.
     */
    private fun createEmptyRowPresenter() = EmptyRowPresenter(
        showHeader = false,
        showFooter = true,
        hideEmpty = false,
    )

    /**
     * LabeledItem rows go to the empty-row presenter, and ListRow rows go to gridPresenter.
     */
    private val presenterSelector: PresenterSelector =
        PresenterSelector().apply {
            // Matching is by row class, so EmptyRow placeholders from addRow use the empty-row
            // presenter.
            register(EmptyRow::class, createEmptyRowPresenter())
            register(ListRow::class, gridPresenter)
        }

    /**
     * Both view holders are ignored, and the !! operators throw NullPointerException on a null
     * item or row.
     */
    private fun handleItemClick(
        itemViewHolder: Presenter.ViewHolder,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder,
        row: Row?,
    ) {
        onItemClicked(item!!, row!!)
    }

    /**
     * This single instance is registered in onViewCreated and also returned by
     * getItemClickedListener.
     */
    private val itemClickedListener: OnItemViewClickedListener = OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
        handleItemClick(itemViewHolder, item, rowViewHolder, row as Row?)
    }

    /**
     * The layout is inflated unattached and then added by hand, so it becomes a child of the
     * container and the manager's spinner view.
     */
    private fun addProgressLayout(gridContainer: ViewGroup) {
        val view = layoutInflater.inflate(
            R.layout.row_progress_layout, gridContainer, false)
        gridContainer.addView(view)
        progressBarManager.setProgressBarView(view)
    }

    /**
     * Adding the row is deferred with post, but hideProgress runs at once. If the grid view is null, the
     * row is never added.
     */
    private fun addRow(id: Int, rowName: String?, text: String) {
        // A header is built only when rowName is non-null; checkEmpty passes null, so its
        // placeholder has no header.
        val header = rowName?.let { HeaderItem(rowName) }
        val emptyText = text.isEmpty().ifElse(getString(R.string.no_items), text)
        val row = EmptyRow(header, emptyText, id)
        // The grid stops taking focus, touch-mode focus and input while the placeholder is the
        // content.
        disableFocus()
        verticalGridView?.post {
            addRowDeferred(row)
        }
        hideProgress()
    }

    /**
     * It goes through getOrCreateAdapter, so the adapter exists even when the posted callback runs
     * first.
     */
    private fun addRowDeferred(row: EmptyRow) {
        getOrCreateAdapter()?.add(row)
    }

    protected open fun disableFocus() {
        verticalGridView?.isFocusable = false
        verticalGridView?.isFocusableInTouchMode = false
        verticalGridView?.isEnabled = false
    }

    // The adapter is created and attached on first access
    protected fun getOrCreateAdapter(): PositionSortedAdapter? {
        if (adapter == null) {
            // setAdapter binds it to the grid, and the also block stores it so later calls skip
            // creation.
            setAdapter(PositionSortedAdapter(presenterSelector).also {
                adapter = it
            })
        }
        return adapter
    }

    protected fun getItemClickedListener(): OnItemViewClickedListener {
        return itemClickedListener
    }

    //in case of page loading
    protected fun createScrollListener() = GridController(verticalGridView)

    /**
     * Returns the same selector the adapter uses.
     */
    protected fun getRowPresenterSelector(): PresenterSelector {
        return presenterSelector
    }

    fun getRecycledViewPool(): RecyclerView.RecycledViewPool {
        return recycledViewPool
    }

    /**
     * Clearing loading lets GridController request the next page again.
     */
    fun hideProgress() {
        loading = false
        progressBarManager.hide()
    }

    /**
     * The base fragment's view is placed inside the inflated container, the progress manager is
     * rooted there, and the progress layout is added. The spinner is then shown until data
     * arrives. If the inflated root is not a ViewGroup, none of that wiring happens, but
     * showProgress still runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.grid_container_layout, container, false).also { view ->
            (view as? ViewGroup)?.also {
                it.addView(super.onCreateView(inflater, it, savedInstanceState))
                progressBarManager.setRootView(it)
                addProgressLayout(it)
            }
        }.also {
            showProgress()
        }

    /**
     * GridController reports its negation as isLastPage.
     */
    abstract fun isMoreAvailable(): Boolean

    /**
     * The progress manager's views are released after super. The Result is discarded, so only a
     * CancellationException leaves this method.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            hideProgress()
            progressBarManager.disableProgressBar()
            progressBarManager.setRootView(null)
            progressBarManager.setProgressBarView(null)
            Result.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }

    /**
     * The base version only sets loading and shows the spinner, so overrides that skip super leave
     * loading unchanged.
     */
    open fun onLoadMore() {
        showProgress()
    }

    /**
     * The no_data placeholder row (id 1) is added only when the adapter is null or reports zero items.
     */
    protected fun checkEmpty() {
        // The spinner is hidden even when the adapter already has items.
        hideProgress()
        if (getAdapter() == null || getAdapter().size() == 0) {
            val textValue = resources.getString(R.string.no_data)
            addRow(1, null, textValue)
        }
    }

    // handle item click
    abstract fun onItemClicked(item: Any?, row: Row?)

    /**
     * Only PositionedItem entries are added; for example, [item, "x", null] adds just item. A null
     * list adds nothing, but the spinner is still hidden.
     */
    protected fun setItems(items: List<Any?>?) {
        getOrCreateAdapter()?.apply {
            items?.run {
                addAll(filterIsInstance<PositionedItem>())
            }
        }
        hideProgress()
    }

    /**
     * Adds one item without touching the spinner or the loading flag.
     */
    protected fun setTitleActionRow(titleActionRow: PositionedItem) {
        getOrCreateAdapter()?.add(titleActionRow)
    }

    fun showProgress() {
        loading = true
        progressBarManager.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnItemViewClickedListener(itemClickedListener)
        verticalGridView?.apply {
            setVerticalSpacing(resources.getDimensionPixelSize(R.dimen.grid_v_space))
        }
        // With no item view cache, rows scrolled off screen go straight to the recycled pool.
        verticalGridView?.setItemViewCacheSize(0)
        verticalGridView.addOnScrollListener(createScrollListener())
    }

    /**
     * Bridges the scroll listener to the fragment. Paging stops while loading is true or
     * isMoreAvailable returns false, and each trigger calls the fragment's onLoadMore.
     */
    inner class GridController(verticalGridView: VerticalGridView) :
        EndlessScrollListener(verticalGridView) {
        override var threshold = 1

        override val isLastPage get() = !this@BaseGridFragment.isMoreAvailable()

        override val isLoading get() = loading

        override fun onLoadMore() = this@BaseGridFragment.onLoadMore()

    }

    companion object
}
