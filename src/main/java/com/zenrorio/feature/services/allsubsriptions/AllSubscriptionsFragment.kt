/*
 * Shows the profile's subscriptions as leanback card rows beneath a title header row, and opens a
 * detail screen when a card is clicked. onViewCreated observes the view model's row state and then
 * asks it to load rows. Each emitted state adds any content rows, shows or hides the progress bar,
 * and shows or hides the error. Clicks on Available or TryAndBuy cards open the subscription
 * period screen, while Current or Suspend cards open the service package screen; both replace
 * fragment_frame and push onto the back stack.
 */
package com.zenrorio.feature.services.allsubsriptions

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.feature.services.active.ServicePackageFragment
import com.zenrorio.feature.services.inactive.SubscriptionPeriodRowFragment
import com.zenrorio.feature.services.model.ServicePackagePayload
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.feature.vod.presenter.VodHorRowHeaderPresenter
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.base.BaseRowFragment
import com.zenrorio.ui.presenters.card.services.SubscriptionCardPresenter
import com.zenrorio.ui.presenters.row.TitleActionRowPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject

class AllSubscriptionsFragment : BaseRowFragment() {
    override val logTag: String = TAG
    private val viewModel by viewModel<AllSubscriptionsViewModel>()
    private val resourceProvider: ResourcesProvider by inject()

    override val headerTitle: String by lazy { resourceProvider.getString(R.string.navigation_subscription) }

    /**
     * Only ProfileSubscription items have a card presenter registered here.
     */
    override val listRowPresenterSelector: CustomClassPresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(
            SubscriptionItem.ProfileSubscription::class,
            SubscriptionCardPresenter()
        )

    /**
     * Cards zoom by the medium factor when focused, and the false argument turns off the focus
     * dimmer; shadows, the select effect and rounded child corners are disabled as well.
     */
    override val listRowPresenter: ListRowPresenter =
        object : ListRowPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false) {
            init {
                headerPresenter = VodHorRowHeaderPresenter()
                shadowEnabled = false
                selectEffectEnabled = false
                enableChildRoundedCorners(false)
            }

            // The safe cast means horizontal spacing is applied only when the holder is a
            // ListRowPresenter.ViewHolder that has a grid view.
            override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
                return super.createRowViewHolder(parent).apply {
                    (this as? ViewHolder)?.gridView?.apply {
                        horizontalSpacing = this@AllSubscriptionsFragment.resources
                            .getDimensionPixelSize(R.dimen.showcase_horizontal_spacing)
                    }
                }
            }

            // Returning false stops leanback from applying its default select effect to the row.
            override fun isUsingDefaultListSelectEffect(): Boolean = false
        }

    /**
     * Each read of this property builds a new TitleActionRowPresenter.
     */
    override val headerRowPresenter: RowPresenter
        get() = TitleActionRowPresenter()

    /**
     * The view model's content and the adapter's rows are cleared before the base class tears down
     * the view.
     */
    override fun onDestroyView() {
        viewModel.resetContent()
        rowAdapter.clear()
        super.onDestroyView()
    }

    /**
     * Every ProfileSubscription click with a non-null title sends a pressed event before routing,
     * and items of any other type do nothing.
     */
    override fun onItemClicked(item: Any, row: Row) {
        (item as? SubscriptionItem.ProfileSubscription)?.apply {
            title?.let { viewModel.sendSubscriptionPressed(it) }
        }

        when (item) {
            is SubscriptionItem.ProfileSubscription.Available, is SubscriptionItem.ProfileSubscription.TryAndBuy ->
                openInactiveSubscriptionFragment(item as SubscriptionItem.ProfileSubscription)

            is SubscriptionItem.ProfileSubscription.Current, is SubscriptionItem.ProfileSubscription.Suspend ->
                openActiveSubscriptionFragment(item as SubscriptionItem.ProfileSubscription)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenShown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding to viewLifecycleOwner ends observation when the view is destroyed. Content is
        // added before the error is handled, so in an error state the content rows added here are
        // trimmed again straight away.
        viewModel.stateRowList.observe(this.viewLifecycleOwner) { state ->
            state.content?.let { addRows(it) }
            showProgress(state.loading)
            showError(state.error)
        }
        // Loading starts only after the observer is registered.
        viewModel.loadRows()
    }

    private fun openActiveSubscriptionFragment(subscription: SubscriptionItem.ProfileSubscription) {
        logger.d(TAG, "openActiveSubscriptionFragment() called with: subscription = $subscription")
        // Nothing opens when the id is null, and a null title becomes an empty string in the
        // payload.
        subscription.id?.let {
            parentFragmentManager.beginTransaction().addToBackStack(null)
                .replace(
                    R.id.fragment_frame, ServicePackageFragment.newInstance(
                        ServicePackagePayload(it, subscription.title ?: "")
                    )
                ).commit()
        }
    }

    private fun openInactiveSubscriptionFragment(subscription: SubscriptionItem.ProfileSubscription) {
        logger.d(TAG, "openInactiveSubscriptionFragment() called with: subscription = $subscription")
        // The title is passed on as is, even when null, for the view model to build the period
        // model.
        subscription.id?.let {
            parentFragmentManager.beginTransaction().addToBackStack(null)
                .replace(
                    R.id.fragment_frame, SubscriptionPeriodRowFragment.newInstance(
                        viewModel.buildInactiveSubscriptionPeriodsModel(it, subscription.title)
                    )
                ).commit()
        }
    }

    private fun showError(error: Throwable?) {
        if (error != null) {
            // Keep only the header row while the error is shown
            addRows(emptyList())
            // Everything from index 1 onward is removed, leaving only the header row at index 0.
            rowAdapter.removeItems(CONTENT_ROW_POSITION, rowAdapter.size())
            // Falls back to the unexpected_error string when the message is null or empty.
            errorMessageManager.showError(
                if (!error.message.isNullOrEmpty()) {
                    error.message!!
                } else {
                    resourceProvider.getString(R.string.unexpected_error)
                }
            )
        } else {
            errorMessageManager.hideError()
        }
    }

    private fun showProgress(isLoading: Boolean) {
        if (isLoading) {
            progressBarManager.showProgressBar()
        } else {
            progressBarManager.hideProgressBar()
        }
    }

    companion object {
        val TAG = "AllSubscriptionsFragment"
        /**
         * Index of the first content row; index 0 holds the header row.
         */
        private const val CONTENT_ROW_POSITION = 1

        fun newInstance(): AllSubscriptionsFragment {
            return AllSubscriptionsFragment()
        }
    }
}
