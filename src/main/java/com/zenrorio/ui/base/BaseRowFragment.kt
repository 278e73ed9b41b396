/*
 * Builds a Leanback rows screen whose first row is a title header and whose later rows are list
 * rows built from RowState values. onCreateView wraps the rows view in an inflated layout and
 * hands that wrapper to the progress and error managers. onViewCreated then routes clicks to
 * onItemClicked and adds the header row. addRows turns states into ListRows and appends them to
 * the shared rowAdapter, waiting until the grid is attached if needed. Subclasses supply the
 * presenters, the header title and the click handling.
 */
package com.zenrorio.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.tools.helpers.adapter.SortedAdapter
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.RowsSupportFragmentAlignmentMode
import com.zenrorio.ui.managers.ErrorMessageManager
import com.zenrorio.ui.managers.MultipleProgressBarManager
import com.zenrorio.ui.presenters.row.TitleActionRowPresenter
import com.zenrorio.util.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseRowFragment : RowsSupportFragmentAlignmentMode(), KoinComponent {
    /**
     * Lazy, so the abstract presenters overridden by subclasses are read on first use rather than
     * while the base class is still being constructed.
     */
    private val rowsPresenterSelector by lazy {
        CustomClassPresenterSelector().apply {
            addClassPresenter(TitleActionRowPresenter.TitleActionRow::class, headerRowPresenter)
            addClassPresenter(ListRow::class, listRowPresenter)
        }
    }

    open val logTag = "BaseRowFragment"
    val logger: Logger by inject()

    protected val progressBarManager = MultipleProgressBarManager()
    protected val errorMessageManager = ErrorMessageManager()

    /**
     * Logs each click, then passes the item and its row to the subclass handler.
     */
    private val itemClickedListener = OnItemViewClickedListener { _, item, _, row ->
        logger.d(logTag, "click item : $item : $row ")
        onItemClicked(item, row)
    }

    abstract val headerRowPresenter: RowPresenter
    abstract val headerTitle: String

    abstract val listRowPresenter: ListRowPresenter
    abstract val listRowPresenterSelector: CustomClassPresenterSelector

    abstract fun onItemClicked(item: Any, row: Row)

    val rowAdapter: SortedAdapter by lazy {
        SortedAdapter(rowsPresenterSelector)
    }

    fun initHeaderItem() {
        rowAdapter.add(TitleActionRowPresenter.TitleActionRow(headerTitle))
    }

    protected fun addRows(rowStates: List<RowState>) {
        logger.d(logTag, "addRows called with = $rowStates")
        val list = rowStates.map { getRow(it) }
        // When verticalGridView is null the block is skipped and the mapped rows are not added.
        verticalGridView?.apply {
            fun appendData() {
                this@BaseRowFragment.adapter?.let {
                    rowAdapter.addAll(rowAdapter.size(), list)
                } ?: this@BaseRowFragment.apply { adapter = rowAdapter.apply { addAll(1, list) } }
                requestFocus()
            }

            if (ViewCompat.isAttachedToWindow(this)) {
                appendData()
            } else {
                // A one-shot listener that removes itself on attach, so appendData runs once.
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewDetachedFromWindow(view: View) {
                    }

                    override fun onViewAttachedToWindow(view: View) {
                        // called when view is on screen
                        this@apply.removeOnAttachStateChangeListener(this)
                        appendData()
                    }
                })
            }
        }

    }

    /**
     * Each row's items are shown through listRowPresenterSelector, and a null header is passed
     * straight into the ListRow.
     */
    protected open fun getRow(rowState: RowState): ListRow {
        val header = rowState.header
        val listRowAdapter = ArrayObjectAdapter(listRowPresenterSelector).apply {
            addAll(0, rowState.rowItems)
        }
        return ListRow(header, listRowAdapter)
    }

    /**
     * The Leanback rows view and the managers are set up only if the inflated root is a ViewGroup.
     * Otherwise the bare wrapper is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.showcase_wrapper, container, false)
        .run {
            (this as? ViewGroup)?. let { wrapper ->
                wrapper.addView(super.onCreateView(inflater, wrapper, savedInstanceState))
                initManagers(wrapper)
                setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundPrimary))
            }
            this
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The click listener is set before the header row is added to rowAdapter.
        setOnItemViewClickedListener(itemClickedListener)

        initHeaderItem()
    }

    private fun initManagers(view: ViewGroup) {
        progressBarManager.initProgressBarManager(view)
        errorMessageManager.initErrorMessageManager(view)
    }
}
