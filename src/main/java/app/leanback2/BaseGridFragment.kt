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
import ui.LabeledItem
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
     * Read by GridController.isLoading, so it blocks further page loads from showProgress until
     * hideProgress.
     */
    private var loading = false
    private var adapter: PositionSortedAdapter? = null
    private val progressBarManager = ProgressBarManager().apply { c(0) }
    /**
     * Shared by every row view that gridPresenter builds, and exposed to subclasses through
     * getRecycledViewPool.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    private val gridPresenter =
        object : ListRowPresenter(2, false) {
            override fun V(): Boolean {
                return false
            }

            // Every view holder built here gets the grid's horizontal spacing and the shared pool.
            override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
                val viewHolder = super.k(parent)
                (viewHolder as? ListRowPresenter.ViewHolder)?.r()?.apply {
                    setHorizontalSpacing(resources.getDimensionPixelSize(R.dimen.grid_h_space))
                    setRecycledViewPool(recycledViewPool)
                }
                return viewHolder
            }

            init {
                E(HideEmptyPresenter())
                d0(false)
                H(true)
                O(false)
            }
        }

    private fun createEmptyRowPresenter() = EmptyRowPresenter(
        needText = false,
        customHeight = true,
        straightCenter = false,
    )

    /**
     * LabeledItem rows go to the empty-row presenter, and ListRow rows go to gridPresenter.
     */
    private val presenterSelector: PresenterSelector =
        PresenterSelector().apply {
            register(LabeledItem::class, createEmptyRowPresenter())
            register(ListRow::class, gridPresenter)
        }

    private fun handleItemClick(
        itemViewHolder: Presenter.ViewHolder,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder,
        row: Row?,
    ) {
        // Item and row must both be non-null, or this throws.
        onItemClicked(item!!, row!!)
    }

    private val itemClickedListener: OnItemViewClickedListener = OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
        handleItemClick(itemViewHolder, item, rowViewHolder, row as Row?)
    }

    private fun addProgressLayout(gridContainer: ViewGroup) {
        val view = X().inflate(
            R.layout.row_progress_layout, gridContainer, false)
        gridContainer.addView(view)
        progressBarManager.d(view)
    }

    /**
     * Adding the row is deferred with post, but hideProgress runs at once. If s2() is null, the
     * row is never added.
     */
    private fun addRow(id: Int, rowName: String?, text: String) {
        val header = rowName?.let { HeaderItem(rowName) }
        // An empty text falls back to the no_items string.
        val emptyText = text.isEmpty().ifElse(o0(R.string.no_items), text)
        val row = LabeledItem(header, emptyText, id)
        disableFocus()
        s2()?.post {
            addRowDeferred(row)
        }
        hideProgress()
    }

    private fun addRowDeferred(row: LabeledItem) {
        getAdapter2()?.add(row)
    }

    protected open fun disableFocus() {
        s2()?.isFocusable = false
        s2()?.isFocusableInTouchMode = false
        s2()?.isEnabled = false
    }

    // The adapter is created and attached on first access
    protected fun getAdapter2(): PositionSortedAdapter? {
        if (adapter == null) {
            v2(PositionSortedAdapter(presenterSelector).also {
                adapter = it
            })
        }
        return adapter
    }

    protected fun getItemClickedListener(): OnItemViewClickedListener {
        return itemClickedListener
    }

    //in case of page loading
    protected fun createScrollListener() = GridController(s2())

    protected fun getPresenterSelector(): PresenterSelector {
        return presenterSelector
    }

    fun getRecycledViewPool(): RecyclerView.RecycledViewPool {
        return recycledViewPool
    }

    fun hideProgress() {
        loading = false
        progressBarManager.b()
    }

    /**
     * Progress is shown as soon as the view is built, so loading stays true until the first
     * hideProgress.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.grid_container_layout, container, false).also { view ->
            (view as? ViewGroup)?.also {
                it.addView(super.onCreateView(inflater, it, savedInstanceState))
                progressBarManager.e(it)
                addProgressLayout(it)
            }
        }.also {
            showProgress()
        }

    abstract fun isMoreAvailable(): Boolean

    /**
     * Cleanup failures are caught and discarded. CancellationException is rethrown so cancellation
     * still propagates.
     */
    override fun U0() {
        super.U0()
        try {
            hideProgress()
            progressBarManager.a()
            progressBarManager.e(null)
            progressBarManager.d(null)
            Result.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }

    /**
     * Overrides should call super so the loading flag blocks repeated load requests.
     */
    open fun onLoadMore() {
        showProgress()
    }

    /**
     * The no_data placeholder row (id 1) is added only when p2() is null or reports zero items.
     */
    protected fun checkEmpty() {
        hideProgress()
        if (p2() == null || p2().n() == 0) {
            val textValue = i0().getString(R.string.no_data)
            addRow(1, null, textValue)
        }
    }

    // handle item click
    abstract fun onItemClicked(item: Any?, row: Row?)

    /**
     * A null list adds nothing but still clears loading, so the next page can be requested.
     */
    protected fun setItems(items: List<Any?>?) {
        getAdapter2()?.apply {
            items?.run {
                addAll(items)
            }
        }
        hideProgress()
    }

    protected fun setTitleActionRow(titleActionRow: PositionedItem) {
        getAdapter2()?.add(titleActionRow)
    }

    fun showProgress() {
        loading = true
        progressBarManager.f()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        B2(itemClickedListener)
        s2()?.apply {
            setVerticalSpacing(i0().getDimensionPixelSize(R.dimen.grid_v_space))
        }
        // With no item view cache, views scrolled off screen go straight to the recycled pool.
        s2()?.setItemViewCacheSize(0)
        s2().w(createScrollListener())
    }

    /**
     * The threshold starts at 1 and can be changed through setThreshold. Loads are suppressed
     * while the fragment's loading flag is set.
     */
    inner class GridController(verticalGridView: VerticalGridView) :
        EndlessScrollListener(verticalGridView) {
        private var selectedPosition = 1

        override fun getThreshold() = selectedPosition

        override fun isLastPage() = this@BaseGridFragment.isMoreAvailable()

        override fun isLoading() = loading

        override fun onLoadMore() = this@BaseGridFragment.onLoadMore()

        override fun setThreshold(t: Int) {
            selectedPosition = t
        }

    }

    companion object
}
