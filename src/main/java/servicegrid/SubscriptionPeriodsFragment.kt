/*
 * Shows a grid of subscription-period rows for one SubscriptionPeriodsModel, which arrives as a
 * parcelable argument built by newInstance. When the view is created, the model is handed to
 * ServiceGridViewModel and the first page is requested. From then on, the view model's header,
 * items, messages and navigation LiveData drive the screen. A click either opens GridActivityTyped
 * for a feed payload or reports an info click. A navigation event replaces the current container
 * with a SubscriptionPeriodRowFragment and records it on the back stack.
 */
package servicegrid

import com.zenrorio.R
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.Row
import androidx.recyclerview.widget.RecyclerView
import app.leanback2.BaseGridFragment
import app.leanback2.ParcelableArgHolder
import app.rows.ArrowNext
import app.services.purchase.SubscriptionPeriodRowFragment
import app.subscriptions.PayloadItem
import app.tv.presenter2.ActionRowPresenter
import app.util2.ifElse
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.services.ServiceActivity
import com.zenrorio.feature.services.SubscriptionActivity
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SubscriptionPeriodsFragment() : BaseGridFragment(isUseDefaultAlignment = false) {

    /**
     * Obtained through Koin and scoped to this fragment.
     */
    private val viewModel by viewModel<ServiceGridViewModel>()
    private val actionRowPresenter: ActionRowPresenter = ActionRowPresenter()

    /**
     * Registered in the constructor, so the presenter selector knows how to draw ActionItem rows
     * before any items are set.
     */
    init {
        getRowPresenterSelector().register(
            ActionRowPresenter.ActionItem::class,
            actionRowPresenter
        )
    }

    /**
     * Inside SubscriptionActivity or ServiceActivity, a new fragment goes into their additional
     * content container. Any other host gets the window's content view instead.
     */
    private fun getContainerId(): Int {
        return if (activity is SubscriptionActivity || activity is ServiceActivity) {
            R.id.additional_content_container
        } else {
            android.R.id.content
        }
    }

    private fun isWideLayout(): Boolean {
        // Elvis binds tighter than the comparison, so a missing adapter counts as size 0. For
        // example, three rows give true and two rows give false.
        return getOrCreateAdapter()?.size() ?: 0 > 2
    }

    /**
     * When the arguments are missing or the bundle does not unpack, setPeriodsModel is skipped
     * without error.
     */
    private fun readArgsAndLoad() {
        arguments?.let {
            getArgument(it)?.let { payload ->
                viewModel.setPeriodsModel(payload)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before onLoadMore, so the view model already holds the periods model when loadFeeds
        // is first called.
        readArgsAndLoad()

        onLoadMore()

        verticalGridView.addOnChildViewHolderSelectedListener(rowsListener)
        // 2131099689 is the grid background color resource
        verticalGridView.setBackgroundColor(ContextCompat.getColor(requireContext(), 2131099689))
        viewModel.header.observe(viewLifecycleOwner, ::onTitleReceived)
        viewModel.items.observe(viewLifecycleOwner, ::onNonEmptyRowsReceived)
        // The message value itself is ignored; each emission only re-checks whether the grid is
        // empty.
        viewModel.messages.observe(viewLifecycleOwner) { checkEmpty() }
        viewModel.navigation.observe(viewLifecycleOwner, ::openSubscriptionDescription)
    }

    private fun onTitleReceived(titleActionRow: ActionRowPresenter.ActionItem) {
        setTitleActionRow(titleActionRow)
    }

    /**
     * Focus moves to the grid after each new list, so the remote can navigate it at once.
     */
    private fun onNonEmptyRowsReceived(list: List<Any>) {
        setItems(list)
        verticalGridView?.requestFocus()
    }

    private fun openSubscriptionDescription(model: SubscriptionPeriodsModel) {
        parentFragmentManager.beginTransaction().apply {
            // A fresh tag for each transaction gives every opened row its own back-stack entry, so
            // Back returns to the previous screen.
            val rowTag = SubscriptionPeriodRowFragment.nextRowTag()
            addToBackStack(rowTag)
            addFragment(
                SubscriptionPeriodRowFragment.newInstance(
                    model
                )
            )
            commit()
        }
    }

    /**
     * The companion extends ParcelableArgHolder, whose pack and unpack write the model into the
     * argument bundle and read it back.
     */
    companion object : ParcelableArgHolder<SubscriptionPeriodsModel>(SubscriptionPeriodsModel::class.java) {
        private val TAG = SubscriptionPeriodsFragment::class.java.simpleName

        fun newInstance(payload: SubscriptionPeriodsModel): SubscriptionPeriodsFragment {
            // The model is packed with pack and read back through getArgument in
            // readArgsAndLoad.
            val args = pack(payload)
            val fragment = SubscriptionPeriodsFragment()
            fragment.arguments = args
            return fragment
        }

        private fun getArgument(bundle: Bundle): SubscriptionPeriodsModel? = bundle.unpack()
    }

    private val rowsListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            orderInScreen: RecyclerView,
            e: RecyclerView.ViewHolder?,
            position: Int,
            subPosition: Int
        ) {
            super.onChildViewHolderSelected(orderInScreen, e, position, subPosition)
            // The offset is recomputed for every newly selected row, so the alignment follows the
            // current position.
            verticalGridView?.setWindowAlignmentOffsetPercent(
                getAlignmentOffsetPercent(position)
            )
            verticalGridView?.setWindowAlignment(2)
        }
    }

    override fun getAlignmentOffsetPercent(position: Int) =
        (position > 0 && isWideLayout()).ifElse(50.0F, 16.0F)

    override fun isMoreAvailable(): Boolean {
        return viewModel.hasMorePages()
    }

    override fun onLoadMore() {
        super.onLoadMore()
        // Every load-more request, including the first one from onViewCreated, asks the view model
        // for more feeds.
        viewModel.loadFeeds()
    }

    override fun onItemClicked(item: Any?, row: Row?) {
        // When a status code is known, clicks go through handleSelectedItem, which also opens
        // PayloadItem payloads. Without one, only ArrowNext items open a grid, and every other
        // item counts as an info click.
        if (viewModel.statusCode != null) {
            handleSelectedItem(item)
        } else {
            if (item is ArrowNext) {
                viewModel.onFeedClick(feedName = item.payload.title)
                openGridActivity(item.payload)
            } else {
                viewModel.onInfoClick()
            }
        }
    }

    private fun handleSelectedItem(item: Any?) {
        val payload = when (item) {
            is PayloadItem -> {
                item.payload
            }
            is ArrowNext -> {
                // The feed click is reported to the view model before the grid opens.
                viewModel.onFeedClick(feedName = item.payload.title)
                item.payload
            }
            else -> null
        }
        // An item that is neither a PayloadItem nor an ArrowNext yields null and falls through to
        // onInfoClick.
        payload?.let {
            openGridActivity(payload)
        } ?: run {
            viewModel.onInfoClick()
        }
    }

    private fun openGridActivity(payload: GridTypedPayload) {
        Intent(requireContext(), GridActivityTyped::class.java).apply {
            putExtras(GridActivityTyped.toBundle(payload))
        }.also {
            startActivity(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Called every time the fragment resumes, not only the first time it is shown.
        viewModel.onShowAllClick()
    }

    private fun FragmentTransaction.addFragment(fragment: Fragment) {
        // replace removes whatever fragment currently sits in the chosen container before it adds
        // the new one.
        replace(getContainerId(), fragment)
    }
}
