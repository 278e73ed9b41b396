/*
 * Shows the user's subscriptions as Leanback rows, drawn by a shared presenter, and sends each
 * click to a purchase-period screen or a service-package screen depending on the item's kind. On
 * each view creation it observes the view model's row state and then asks for a refresh. Every
 * state it receives adds its rows, shows or hides the loading grid and shows or hides the error
 * row, in that order. When the view is destroyed, both the view model's rows and the adapter are
 * emptied before the base class tears down.
 */
package app.services.subscriptions

import com.zenrorio.R
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.tv.presenter2.ButtonsRowPresenter
import app.tv.presenter.CardPresenter
import com.zenrorio.feature.services.model.ServicePackagePayload
import com.zenrorio.feature.services.model.SubscriptionItem.ProfileSubscription
import com.zenrorio.feature.services.model.SubscriptionItem.ProfileSubscription.Available
import com.zenrorio.feature.services.model.SubscriptionItem.ProfileSubscription.Current
import com.zenrorio.feature.services.model.SubscriptionItem.ProfileSubscription.Suspend
import com.zenrorio.feature.services.model.SubscriptionItem.ProfileSubscription.TryAndBuy
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import com.zenrorio.util.architecture.State
import feature.subscription.presenter.SubscriptionPresenter
import app.common.android.ResourceHelper
import app.services.purchase.SubscriptionPeriodRowFragment
import app.browse.rows.BaseRowsFragment
import app.browse.rows.RowState
import app.ui.widgets.KClassPresenterSelector as PresenterSelector
import servicepackage.ServicePackageFragment

class SubscriptionsFragment : BaseRowsFragment() {
    companion object {
        val TAG = SubscriptionsFragment::class.java.simpleName

        fun newInstance() = SubscriptionsFragment()
    }

    private val viewModel: SubscriptionsViewModel by viewModel()

    private val resourcesProvider: ResourceHelper by inject()

    override val title: String by lazy { resourcesProvider.getStringValue(R.string.subscriptions_screen_title) }

    /**
     * One presenter serves every ProfileSubscription subclass, so Available, TryAndBuy, Current
     * and Suspend items are all drawn the same way.
     */
    private val presenterSelector = PresenterSelector().register(
        ProfileSubscription::class,
        SubscriptionPresenter()
    )

    /**
     * The second constructor argument turns off the focus dimmer. Selection effects, shadows and
     * rounded child corners are turned off as well, so only the card presenters style the items.
     */
    override fun createPresenter(): ListRowPresenter = object : ListRowPresenter(2, false) {
        init {
            // Row headers are drawn by CardPresenter rather than the default header presenter.
            headerPresenter = CardPresenter()

            selectEffectEnabled = false
            shadowEnabled = false
            enableChildRoundedCorners(false)
        }

        override fun isUsingDefaultListSelectEffect() = false

        override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
            return super.createRowViewHolder(parent).apply {
                if (this is ListRowPresenter.ViewHolder) {
                    // Each row's grid gets the same horizontal gap between cards, read from the
                    // dimension resource when the holder is created.
                    gridView?.setHorizontalSpacing(resources.getDimensionPixelSize(R.dimen.space_20))
                }
            }
        }
    }

    override fun createPresenterSet(): PresenterSelector {
        return presenterSelector
    }

    override val logTag: String = TAG

    override fun createItemBridge() = ButtonsRowPresenter()

    /**
     * LiveData hands its latest value to the observer added for the next view. Emptying the rows
     * here means that first delivery is an empty success rather than the old rows.
     */
    override fun onDestroyView() {
        viewModel.clearRows()
        rowsAdapter.clear()
        super.onDestroyView()
    }

    override fun handleItemClick(item: Any, row: Row) {
        (item as? ProfileSubscription)?.title?.let {
            viewModel.sendSubscriptionStatistics(it)
        }
        // Purchasable kinds go to period selection and owned kinds go to the package screen.
        // Clicks on any other item are ignored.
        if (item is Available || item is TryAndBuy) {
            openInactiveSubscription((item as ProfileSubscription))
        } else {
            if (item is Current || item is Suspend) {
                openActiveSubscription((item as ProfileSubscription))
            }
        }
    }

    override fun onResume() {
        super.onResume()

        viewModel.sendScreenStatistics()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.liveData.observe(viewLifecycleOwner) {
            @Suppress("UNCHECKED_CAST")
            val state = it as State<List<RowState>>
            state.content?.let { rows -> addRows(rows) }
            showLoading(state.loading)
            handleError(state.error)
        }

        // Runs on every view creation, so returning from a pushed screen reloads the rows.
        viewModel.refresh()
    }

    private fun openActiveSubscription(subscription: ProfileSubscription) {
        Log.d(TAG, "openActiveSubscriptionFragment() called with: subscription = $subscription")
        val serviceId = subscription.id
        // An item without an id opens nothing.
        if (serviceId != null) {
            parentFragmentManager.beginTransaction().apply {
                addToBackStack("ServicePackageFragment")
                // Replaces the shared container and pushes onto the back stack, so Back returns to
                // this list. A null title becomes an empty service name.
                replace(
                    R.id.container,
                    ServicePackageFragment.newInstance(
                        ServicePackagePayload(
                            serviceId = serviceId,
                            serviceName = subscription.title.orEmpty()
                        )
                    )
                )
            }.commit()
        }
    }

    private fun openInactiveSubscription(subscription: ProfileSubscription) {
        Log.d(TAG, "openInactiveSubscriptionFragment() called with: subscription = $subscription")
        val serviceId = subscription.id
        if (serviceId != null) {
            parentFragmentManager.beginTransaction().apply {
                addToBackStack(SubscriptionPeriodRowFragment.TAG)
                replace(
                    R.id.container,
                    SubscriptionPeriodRowFragment.newInstance(
                        viewModel.createPeriodsModel(serviceId, subscription.title)
                    )
                )
            }.commit()
        }
    }

    private fun handleError(error: Throwable?) {
        if (error != null) {
            // On error, rows are set to empty and every adapter entry after the first is dropped,
            // leaving room for the error row.
            addRows(emptyList())
            rowsAdapter.removeItems(1, rowsAdapter.size())
            // Both a null message and an empty one fall back to the generic error string.
            val errMsg = error.message.let { msg ->
                msg?.takeIf { it.isNotEmpty() } ?: resourcesProvider.getStringValue(R.string.error_something_went_wrong)
            }
            rowPresenter.showError(errMsg)
        } else {
            rowPresenter.hide()
        }
    }

    private fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            gridPresenter.show()
        } else {
            gridPresenter.hide()
        }
    }
}
