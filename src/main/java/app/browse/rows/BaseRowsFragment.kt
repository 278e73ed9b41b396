/*
 * Builds a Leanback rows screen on one shared rowsAdapter, whose presenter selector shows
 * ButtonsItem entries with createItemBridge and ListRow entries with createPresenter.
 * onViewCreated installs the click listener and calls loadRows, which adds the title ButtonsItem.
 * Subclasses then pass RowState lists to addRows, which turns each one into a ListRow. The first
 * batch goes in at index 1 and installs the adapter, and later batches go after the last entry. If
 * the view is not yet attached, RowAttachListener does the same work on attach.
 */
package app.browse.rows

import com.zenrorio.R
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.leanback.PositionSortedAdapter
import app.tv.presenter2.ButtonsRowPresenter.ButtonsItem
import app.ui.widgets.AlignedRowsFragment
import app.ui.widgets.KClassPresenterSelector as PresenterSelector
import errorview.ErrorView
import errorview.GridPresenter
import org.koin.core.component.KoinComponent

abstract class BaseRowsFragment : AlignedRowsFragment(), KoinComponent {

    /**
     * The default tag uses BaseRowsFragment's name even in subclasses unless they override it.
     */
    open val logTag = BaseRowsFragment::class.java.simpleName
    abstract fun createItemBridge(): RowPresenter
    abstract fun createPresenter(): ListRowPresenter
    /**
     * Called once per row in toRowObject, so each row's item adapter gets its own selector.
     */
    abstract fun createPresenterSet(): PresenterSelector
    abstract fun handleItemClick(item: Any, row: Row)
    abstract val title: String

    protected val gridPresenter: GridPresenter = GridPresenter()
    protected val rowPresenter: ErrorView = ErrorView()

    /**
     * Lazy, so the abstract factories run on first use rather than during base construction,
     * before subclass state exists.
     */
    private val presenterSelector: PresenterSelector by lazy {
        PresenterSelector().apply {
            register(ButtonsItem::class, createItemBridge())
            register(ListRow::class, createPresenter())
        }
    }

    /**
     * Shared by loadRows, addRows and RowAttachListener, and assigned as the fragment adapter only
     * by the first batch of rows.
     */
    protected val rowsAdapter : PositionSortedAdapter by lazy {
        PositionSortedAdapter(presenterSelector)
    }

    private val itemClickListener = OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
        Log.e(logTag, "click item : $item : $row ")
        handleItemClick(item!!, row!!)
    }

    /**
     * Items keep their RowState order, and a null header passes straight to the ListRow.
     */
    protected open fun toRowObject(rowState: RowState): ListRow {
        return ListRow(rowState.header, ArrayObjectAdapter(createPresenterSet()).apply {
            addAll(0, rowState.rowItems)
        })
    }

    /**
     * Rows are dropped when view is null. Example: the first call with 2 rows inserts them at
     * index 1 and sets the adapter, and a later call with 3 rows adds them starting at
     * rowsAdapter.size().
     */
    protected fun addRows(rowStates: List<RowState>) {
        Log.e(logTag, "addRows called with = $rowStates")
        val listRows = rowStates.map(::toRowObject)
        view?.let { rootView ->
            if (rootView.isAttachedToWindow) {
                // The fragment adapter stays null until the first batch, so this is how the code
                // tells first from later batches.
                adapter?.let {
                    rowsAdapter.addAll(rowsAdapter.size(), listRows)
                } ?: run {
                    // Index 0 holds the title item added by loadRows
                    rowsAdapter.addAll(1, listRows)
                    adapter = rowsAdapter
                }
                rootView.requestFocus()
            } else {
                // Adding is deferred until the root view is attached to a window.
                rootView.addOnAttachStateChangeListener(
                    RowAttachListener(
                        anchorView = rootView,
                        fragment = this,
                        rows = listRows
                    )
                )
            }
        }
    }

    /**
     * Repeats the attached branch of addRows once, and holds the fragment until it fires.
     */
    class RowAttachListener(
        private val anchorView: View,
        private val fragment: BaseRowsFragment,
        private val rows: List<ListRow>
    ): View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View?) {
            // Removed first so the rows are added only on the first attach.
            anchorView.removeOnAttachStateChangeListener(this)
            fragment.adapter?.let {
                fragment.rowsAdapter.addAll(fragment.rowsAdapter.size(), rows)
            } ?: run {
                fragment.rowsAdapter.addAll(1, rows)
                fragment.adapter = fragment.rowsAdapter
            }
            view?.requestFocus()
        }

        override fun onViewDetachedFromWindow(view: View?) = Unit
    }

    /**
     * The layout is inflated without attaching to container, and the super view, extra presenters
     * and background are added only when the root is a ViewGroup.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootLayout = inflater.inflate(R.layout.fragment_rows, container, false)
        if (rootLayout is ViewGroup) {
            rootLayout.addView(super.onCreateView(inflater, rootLayout, savedInstanceState))
            bindPresenters(rootLayout)
            rootLayout.setBackgroundColor(ContextCompat.getColor(rootLayout.context, R.color.gsblue2100_15))
        }
        return rootLayout
    }

    /**
     * Both views are added after the rows view, so they come later in child order.
     */
    private fun bindPresenters(viewGroup: ViewGroup) {
        gridPresenter.inflate(viewGroup)
        rowPresenter.inflate(viewGroup)
    }

    protected fun loadRows() {
        rowsAdapter.add(ButtonsItem(title))
    }

    /**
     * The listener is set before the title row is added.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onItemViewClickedListener = itemClickListener
        loadRows()
    }
}
