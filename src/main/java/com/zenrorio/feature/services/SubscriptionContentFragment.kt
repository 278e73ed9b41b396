/*
 * Shows a leanback rows screen of subscription content loaded by a view model, and sends clicks
 * either to a full content grid activity or to a subscription periods fragment. When the view is
 * created it moves the argument payload into the view model, starts loading, and observes title,
 * rows, empty-state and subscription model LiveData. Each selection change resets the vertical
 * grid's window alignment, so later rows sit mid-screen once enough rows exist. The click path
 * depends on whether the view model holds a status code.
 */
package com.zenrorio.feature.services

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.R
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.services.inactive.SubscriptionPeriodRowFragment
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.presenter.ServiceImageTextItem
import com.zenrorio.feature.showcase.PaginationRowsFragment
import com.zenrorio.feature.showcase.PayloadCompanion
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.model.ServiceContentArrowNext
import com.zenrorio.ui.presenters.header.ProgramRowHeaderPresenter
import com.zenrorio.ui.presenters.row.TitleActionButtonRowPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel

class SubscriptionContentFragment() : PaginationRowsFragment(false) {

    private val viewModel: SubscriptionContentFragmentViewModel by viewModel()

    /**
     * If there are no arguments, or openPayload yields null, nothing is stored. onViewCreated
     * calls this before loadRows, so the model is stored before loadData runs.
     */
    private fun fetchDataFromBundle() {
        arguments?.let { openPayload(it) }?.let {
            viewModel.storeSubscriptionModel(it)
        }
    }

    /**
     * The constructor arguments set the focus zoom factor and turn the focus dimmer off for list
     * rows.
     */
    private val listRowPresenter = object : ListRowPresenter(2, false) {
        init {
            headerPresenter = ProgramRowHeaderPresenter()
            enableChildRoundedCorners(false)
        }

        // Every created row gets the showcase horizontal spacing on its item grid. The safe cast
        // leaves any other holder type untouched.
        override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
            val rowsViewHolder = super.createRowViewHolder(parent)
            (rowsViewHolder as? ListRowPresenter.ViewHolder)
                ?.gridView
                ?.setHorizontalSpacing(resources.getDimensionPixelSize(R.dimen.showcase_horizontal_spacing))
            return rowsViewHolder
        }
    }

    private val titlePresenter = TitleActionButtonRowPresenter()

    /**
     * A ServiceImageTextItem opens the grid with its own payload. An arrow item first reports the
     * press with its title and then opens the grid. Any other item, or a null payload, opens the
     * short periods fragment instead. openFeedFullContent returns Unit, so the elvis branch only
     * runs when the payload is null.
     */
    private fun onItemClickedWithStatusCode(item: Any) {
        val payload: GridTypedPayload? = when {
            item is ServiceImageTextItem -> {
                item.payload
            }
            item is ServiceContentArrowNext -> {
                viewModel.sendMoreContentButtonPressed(item.payload.title)
                item.payload
            }
            else -> null
        }
        payload?.let {
            openFeedFullContent(it)
        } ?: viewModel.openShortPeriodsFragment()
    }

    /**
     * Presenters are chosen by row class, so title rows and list rows each get their own
     * presenter.
     */
    init {
        rowsPresenterSelector.addClassPresenter(
            TitleActionButtonRowPresenter.TitleActionRow::class,
            titlePresenter
        )
        rowsPresenterSelector.addClassPresenter(ListRow::class, listRowPresenter)
    }

    /**
     * This is true only when the adapter holds more than two rows, for example three rows gives
     * true. With no adapter it is false.
     */
    private fun isCenterScreenAlignmentRequired() =
        getMainAdapter()?.size()?.let { it > MIN_ROWS_FOR_CENTER_ALIGNMENT } ?: false

    override fun onItemClicked(
        item: Any,
        row: Row
    ) {
        logd("onItemClicked $item : $row", TAG)
        // A non-null status code sends the click to the status-aware routing. Otherwise only the
        // arrow item opens the grid, and every other item opens the short periods fragment.
        if (viewModel.getStatusCode() != null) {
            onItemClickedWithStatusCode(item)
        } else {
            if (item is ServiceContentArrowNext) {
                viewModel.sendMoreContentButtonPressed(item.payload.title)
                openFeedFullContent(item.payload)
            } else
                viewModel.openShortPeriodsFragment()
        }
    }

    private val childSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView?,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            // The offset is taken from the newly selected position, measured from the high edge.
            super.onChildViewHolderSelected(parent, child, position, subposition)
            verticalGridView?.windowAlignmentOffsetPercent = getAlignment(position)
            verticalGridView?.windowAlignment = BaseGridView.WINDOW_ALIGN_HIGH_EDGE
        }
    }

    /**
     * The first row always gets 16. With three rows, position 1 gets 50. With two rows, every
     * position gets 16.
     */
    override fun getAlignment(position: Int): Float {
        val GRID_SCREEN_ALIGNMENT = 16f
        return (position > 0 && isCenterScreenAlignmentRequired())
            .then(CENTER_SCREEN_ALIGNMENT, GRID_SCREEN_ALIGNMENT)
    }

    override fun isLastPage(): Boolean = viewModel.isLastPage

    override fun onResume() {
        super.onResume()
        viewModel.sendScreenOpened()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchDataFromBundle()
        loadRows()
        verticalGridView.addOnChildViewHolderSelectedListener(childSelectedListener)
        verticalGridView.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.backgroundPrimary
            )
        )
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.titleRow.observe(viewLifecycleOwner, {
            onTitleReceived(it)
        })
        viewModel.rows.observe(viewLifecycleOwner, {
            onNonEmptyRowsReceived(it)
        })
        viewModel.emptyRowMessage.observe(viewLifecycleOwner, {
            onAllRowsEmpty()
        })
        // Each emitted model commits a new transaction that opens the periods screen.
        viewModel.subscriptionModel.observe(viewLifecycleOwner, {
            openSubscriptionDescription(it)
        })

    }

    internal fun onNonEmptyRowsReceived(list: List<PositionRow>) {
        onRowsReceived(list)
        // Focus moves into the grid once rows are delivered, so D-pad input starts there.
        verticalGridView?.requestFocus()
    }

    private fun openFeedFullContent(payload: GridTypedPayload) {
        requireContext().also {
            val intent = Intent(it, GridActivityTyped::class.java)
            intent.putExtras(GridActivityTyped.toBundle(payload))
            startActivity(intent)
        }
    }

    private fun openNext(transaction: FragmentTransaction, fragment: Fragment) {
        // This replaces the activity's whole content container, not just this fragment's parent.
        transaction.replace(android.R.id.content, fragment)
    }

    @SuppressLint("CommitTransaction")
    internal fun openSubscriptionDescription(subscriptionPeriodsModel: SubscriptionPeriodsModel) {
        // The transaction is added to the back stack, so Back returns to this screen.
        parentFragmentManager.beginTransaction().run {
            addToBackStack(SubscriptionPeriodRowFragment.getBackStackTag())
            openNext(this, SubscriptionPeriodRowFragment.newInstance(subscriptionPeriodsModel))
            commit()
        }
    }

    override fun loadRows() {
        super.loadRows()
        viewModel.loadData()
    }

    companion object:PayloadCompanion<SubscriptionPeriodsModel, SubscriptionContentFragment>(){
        /**
         * buildBundle puts the payload into the arguments, and fetchDataFromBundle reads it back
         * with openPayload.
         */
        override fun newInstance(payload: SubscriptionPeriodsModel): SubscriptionContentFragment {
            return SubscriptionContentFragment().apply {
                arguments = buildBundle(payload)
            }
        }

        private const val TAG = "SubscriptionContentFragment"
        private const val MIN_ROWS_FOR_CENTER_ALIGNMENT = 2
        private const val CENTER_SCREEN_ALIGNMENT = 50.0f
    }
}
