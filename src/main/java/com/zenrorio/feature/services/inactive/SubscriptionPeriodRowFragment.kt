/*
 * Shows a Leanback rows screen where the user picks a subscription period: a details row, a
 * horizontal row of period cards, and an optional content button. The payload from the arguments
 * goes to SubscriptionPeriodViewModel, and each emission of its subscriptionPeriods LiveData
 * rebuilds the adapter. Clicks go to the view model, which answers through the action and auth
 * LiveData; this fragment then starts ChooseCardActivity, the auth activity or a content fragment.
 * Results come back through the two activity launchers and a fragment result listener, which lead
 * to a purchase status check, navigation, an error message or closing the activity. onViewCreated
 * hands over the payload and creates the adapter before the observers are attached.
 */
package com.zenrorio.feature.services.inactive

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.OnItemViewClickedListener
import com.bumptech.glide.Glide
import com.zenrorio.R
import com.zenrorio.feature.ralnora.model.ActivityRalnoRaSteppedResultParams
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.pay.guided.BuySteppedAuthViewModel
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardActivity
import com.zenrorio.feature.services.SubscriptionActivity
import com.zenrorio.feature.services.SubscriptionContentFragment
import com.zenrorio.feature.services.active.ServicePackageFragment
import purchasecheck.PurchaseCheckAction as Action
import com.zenrorio.feature.services.checkservicepurchase.CheckServicePurchaseAction
import com.zenrorio.feature.services.checkservicepurchase.CheckServicePurchaseStatusFragment
import com.zenrorio.feature.services.inactive.SubscriptionPeriodViewModel.SubscriptionAction
import com.zenrorio.feature.services.inactive.SubscriptionPeriodViewModel.SubscriptionAction.ToBuy
import com.zenrorio.feature.services.inactive.SubscriptionPeriodViewModel.SubscriptionAction.ToContent
import com.zenrorio.feature.services.inactive.SubscriptionPeriodViewModel.SubscriptionAction.ToTryAndBuy
import com.zenrorio.feature.services.model.ServicePackagePayload
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.showcase.PayloadCompanion
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.model.SubscriptionPeriodsListRow
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.RowsSupportFragmentAlignmentMode
import com.zenrorio.ui.managers.ErrorMessageManager
import com.zenrorio.ui.presenters.card.pay.SubscriptionPeriodCardPresenter
import com.zenrorio.ui.presenters.row.ActionButtonRowPresenter
import com.zenrorio.ui.presenters.row.BaseListRowPresenter
import com.zenrorio.ui.presenters.row.SubscriptionDetailedRowPresenter
import com.zenrorio.util.Logger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SubscriptionPeriodRowFragment : RowsSupportFragmentAlignmentMode(false), KoinComponent {

    private val logger: Logger by inject()

    /**
     * Every row click goes to onItemClicked; the view holders and the row are only logged.
     */
    private val onItemClickedListener = OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
        logger.d(TAG, "click item : $item : $row ")
        onItemClicked(item)
    }

    private val viewModel by viewModel<SubscriptionPeriodViewModel>()
    private val authViewModel by sharedViewModel<BuySteppedAuthViewModel>()

    private val errorMessageManager = ErrorMessageManager()

    /**
     * If the returned intent carries no extras, the chain stops and nothing happens. Any extracted
     * params other than Failed count as a completed auth.
     */
    private val activityAuthLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        result?.data?.extras?.let {
            ActivityRalnoRa.extractResultParams(it)
        }?.takeIf { it != ActivityRalnoRaSteppedResultParams.Failed }?.let {
            // authViewModel comes from sharedViewModel, so it is shared with the host activity's
            // scope and this flag change is visible outside this fragment.
            authViewModel.isNeedAuth = false
            checkServicePurchaseStatus()
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled or failed payment leaves this screen as it is.
     */
    private val activityBuyLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // A service package needs a server-side status check. Any other content type
                // passes the payment result up to the host activity and closes it.
                if (viewModel.getContentType() == ContentType.SERVICE_PACKAGE) {
                    checkServicePurchaseStatus()
                } else {
                    requireActivity().setResult(result.resultCode, result.data)
                    requireActivity().finish()
                }
            }
        }
    }

    /**
     * Does nothing if the adapter is not an ArrayObjectAdapter, for example before initAdapter has
     * run.
     */
    private fun addItem(item: Any?) {
        (adapter as? ArrayObjectAdapter)?.add(item)
    }

    private fun checkServicePurchaseStatus() {
        checkServicePurchaseStatus(viewModel.getCheckServicePurchaseStatusFragmentPayload())
    }

    /**
     * A null payload closes the whole activity. Otherwise the status fragment replaces the full
     * content area and is put on the back stack, so Back returns here.
     */
    private fun checkServicePurchaseStatus(payload: CheckServicePurchaseStatusFragment.Payload?) {
        if (payload != null) {
            parentFragmentManager.beginTransaction()
                .addToBackStack("CheckServicePurchaseStatusFragment")
                .replace(
                    android.R.id.content,
                    CheckServicePurchaseStatusFragment.newInstance(payload)
                )
                .commit()
        } else {
            requireActivity().finish()
        }
    }

    private fun clearAuthState() {
        viewModel.freeSubscriptionModelFromAuthFlag()
    }

    /**
     * Period cards have no entry here because they sit in the nested adapter built by
     * initPeriodsList, which has its own selector.
     */
    private fun createPresenterSelector(): CustomClassPresenterSelector {
        return CustomClassPresenterSelector()
            .addClassPresenter(
                SubscriptionPeriodsListRow::class,
                BaseListRowPresenter(resources)
            )
            .addClassPresenter(
                SubscriptionItem.Details::class,
                getDetailedRowPresenter()
            )
            .addClassPresenter(
                SubscriptionItem.ClickableSubscriptionItem.ActionButton::class,
                getActionButtonRowPresenter()
            )
    }

    /**
     * The arguments must hold a payload written by newInstance; without one, the non-null
     * assertion throws.
     */
    private fun fetchDataFromBundle() {
        viewModel.setPayload(arguments?.openPayload()!!)
    }

    /**
     * Each emission rebuilds the list from scratch in this order: details, then the periods row,
     * then the button. When details are present they take position 0.
     */
    private fun fetchSubscription(model: SubscriptionPeriodsModel) {
        (adapter as? ArrayObjectAdapter)?.clear()

        model.details?.let {
            addItem(it)
        }

        model.periods?.let {
            // Only Period entries are kept; any other item type in periods is dropped.
            initPeriodsList(it.filterIsInstance<SubscriptionItem.Period>())
        }

        if (model.btnContentEnabled) {
            val textBtnContent = ResourceHelper.getString(R.string.subscription_in)
            val actionButton = SubscriptionItem.ClickableSubscriptionItem.ActionButton(textBtnContent)
            addItem(actionButton)
        }
    }

    private fun getActionButtonRowPresenter(): ActionButtonRowPresenter {
        return ActionButtonRowPresenter(
            ResourceHelper.getPixeDimension(R.dimen.subscription_description_action_button_tm)
        )
    }

    private fun getDetailedRowPresenter(): SubscriptionDetailedRowPresenter {
        return SubscriptionDetailedRowPresenter(Glide.with(requireContext()))
    }

    private fun getPeriodRowPresenter(): SubscriptionPeriodCardPresenter {
        return SubscriptionPeriodCardPresenter()
    }

    /**
     * The condition is true only for rows after the first, and only when the details are not
     * ShortDetails. Position 0 always falls to the second value, BOTTOM_ALIGNMENT.
     */
    override fun getAlignment(position: Int): Float {
        return (position > 0 && viewModel.getSubscriptionsDetails() !is SubscriptionItem.Details.ShortDetails).then(
            TOP_ALIGNMENT,
            BOTTOM_ALIGNMENT
        )
    }

    /**
     * Must run before initObservers, because fetchSubscription writes into this adapter when data
     * arrives.
     */
    private fun initAdapter() {
        val arrayObjectAdapter = ArrayObjectAdapter()
        adapter = arrayObjectAdapter
        arrayObjectAdapter.setPresenterSelector(createPresenterSelector())
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they stop when the view is destroyed. The
     * value emitted by auth is ignored and only triggers the auth page.
     */
    private fun initObservers() {
        viewModel.subscriptionPeriods.observe(viewLifecycleOwner, ::onDataReceived)
        viewModel.action.observe(viewLifecycleOwner) { onActionReceived(it) }
        viewModel.auth.observe(viewLifecycleOwner) { openAuthPage() }
        viewModel.reloadServicePackage.observe(viewLifecycleOwner) { payload -> checkServicePurchaseStatus(payload) }
    }

    /**
     * The nested row has its own adapter and selector. The range notification starts at position 0
     * and spans items.size; for 3 periods it covers positions 0 to 2.
     */
    private fun initPeriodsList(items: List<SubscriptionItem.Period>) {
        val listRowAdapter = ArrayObjectAdapter(CustomClassPresenterSelector().addClassPresenter(SubscriptionItem.Period::class, getPeriodRowPresenter()))
        listRowAdapter.addAll(0, items)
        val header = HeaderItem(resources.getString(R.string.choice_subscription_period))

        addItem(SubscriptionPeriodsListRow(header, listRowAdapter))
        listRowAdapter.notifyArrayItemRangeChanged(RECYCLERVIEW_FIRST_POSITION, items.size)
    }

    /**
     * This transaction is not added to the back stack, so Back does not return to this screen. It
     * also targets R.id.fragment_frame rather than the full content area.
     */
    private fun navigateToServicePackageFragment(serviceId: String, serviceName: String) {
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_frame,
                ServicePackageFragment.newInstance(
                    ServicePackagePayload(serviceId, serviceName)
                )
            ).commit()
    }

    private fun onActionReceived(subscriptionAction: SubscriptionAction) {
        when (subscriptionAction) {
            is ToBuy -> {
                openBuySubscriptionPage(subscriptionAction.period)
            }

            is ToContent -> {
                openContentSubscriptionPage(subscriptionAction.subscriptionPeriodsModel)
            }

            is ToTryAndBuy -> {
                openTryAndBuySubscriptionPage(subscriptionAction.period)
            }
        }
    }

    /**
     * Posting to the grid view puts off the rebuild and the focus request until after the current
     * message, when the grid has been attached.
     */
    private fun onDataReceived(items: SubscriptionPeriodsModel) {
        verticalGridView.post {
            fetchSubscription(items)
            verticalGridView.requestFocus()
        }
    }

    /**
     * Clicks on other item types, such as the details row, are ignored.
     */
    private fun onItemClicked(item: Any) {
        when (item) {
            is SubscriptionItem.Period -> {
                onPeriodClicked(item)
            }

            is SubscriptionItem.ClickableSubscriptionItem.ActionButton -> {
                viewModel.onActionButtonClicked()
            }
        }
    }

    /**
     * Statistics are sent only when the period has an offerItem. TryAndBuy is checked first; a
     * Period of any other subtype only sends statistics.
     */
    private fun onPeriodClicked(item: SubscriptionItem.Period) {
        item.offerItem?.let {
            viewModel.sendPeriodPressed(it.offerId, it.contentName)
        }
        if (item is SubscriptionItem.Period.TryAndBuy) {
            viewModel.tryAndBuy(item)
        } else if (item is SubscriptionItem.Period.SubscriptionPeriod) {
            viewModel.subscribe(item)
        }
    }

    private fun openAuthPage() {
        activityAuthLauncher.launch(Intent(requireContext(), ActivityRalnoRa::class.java))
    }

    /**
     * Differs from openTryAndBuySubscriptionPage only in subscriptionType. Both go through
     * activityBuyLauncher, so they share the same result handling.
     */
    private fun openBuySubscriptionPage(period: SubscriptionItem.Period) {
        activityBuyLauncher.launch(
            ChooseCardActivity.createIntent(
                requireContext(),
                PayItem.PayContentItem.Subscription(
                    viewModel.getServiceName(),
                    period.offerItem,
                    viewModel.getUserBalance(),
                    subscriptionType = PayItem.PaymentType.SUBSCRIPTION,
                    contentType = viewModel.getContentType(),
                    channelId = viewModel.getChannelId(),
                    metadataId = viewModel.getMetadataId(),
                    channelContentId = viewModel.getChannelContentId()
                )
            )
        )
    }

    /**
     * The container depends on the host: inside SubscriptionActivity the fragment goes into
     * fragment_frame, in any other activity it takes the whole content area.
     */
    private fun openContentSubscriptionPage(periodsModel: SubscriptionPeriodsModel) {
        viewModel.sendContentButtonPressed()
        parentFragmentManager.beginTransaction()
            .addToBackStack("SubscriptionContentFragment")
            .replace(
                if (requireActivity() is SubscriptionActivity) {
                    R.id.fragment_frame
                } else {
                    android.R.id.content
                },
                SubscriptionContentFragment.newInstance(periodsModel)
            ).commit()
    }

    private fun openTryAndBuySubscriptionPage(period: SubscriptionItem.Period) {
        activityBuyLauncher.launch(
            ChooseCardActivity.createIntent(
                requireContext(),
                PayItem.PayContentItem.Subscription(
                    viewModel.getServiceName(),
                    period.offerItem,
                    viewModel.getUserBalance(),
                    subscriptionType = PayItem.PaymentType.TRY_AND_BUY,
                    contentType = viewModel.getContentType(),
                    channelId = viewModel.getChannelId(),
                    metadataId = viewModel.getMetadataId(),
                    channelContentId = viewModel.getChannelContentId()
                )
            )
        )
    }

    /**
     * Handles results posted on parentFragmentManager under this request key, for example by the
     * status check fragment. Being bound to viewLifecycleOwner, it receives them only while this
     * view exists.
     */
    private fun setFragmentResultListener() {
        parentFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.pay.subscription.ReloadActionsFragment_REQUEST_KEY",
            viewLifecycleOwner
        ) { _, bundle ->
            val result = bundle.getParcelable<CheckServicePurchaseAction>(
                "com.zenrorio.feature.pay.subscription.ReloadActionsFragment_RESULT_KEY"
            )
            when (result?.action) {
                Action.TO_ACTIVE_SERVICE_PACKAGE -> {
                    // If the view model has no service id, this case does nothing.
                    viewModel.getServiceId()?.let { navigateToServicePackageFragment(it, viewModel.getServiceName()) }
                }

                Action.TO_ERROR -> {
                    // Uses the unexpected_error string when the result carries no message.
                    showError(result.errorMessage ?: resources.getString(R.string.unexpected_error))
                }

                Action.CLOSE_TO_ROOT -> {
                    requireActivity().finish()
                }

                // When a model is present it is stored and clearAuthState is skipped, because let
                // then returns a non-null Unit. Only a missing model reaches clearAuthState.
                Action.TO_PERIOD_CHOICE -> {
                    result.subscriptionPeriodsModel?.let { viewModel.storeSubscriptionModel(it) }
                        ?: clearAuthState()
                }

                else -> { /* Ignore other Actions*/ }
            }
        }
    }

    /**
     * Clears every row before the message is shown, so the message replaces the list. Unlike
     * addItem, the cast here throws if the adapter is not an ArrayObjectAdapter.
     */
    private fun showError(error: String) {
        logger.d(TAG, "showError() called with: error = $error")

        (adapter as ArrayObjectAdapter).clear()
        errorMessageManager.showError(error)
    }

    /**
     * The Leanback rows view is nested inside the showcase_wrapper layout, so ErrorMessageManager
     * can place its view in the same ViewGroup. If the inflated root is not a ViewGroup, the rows
     * view is never added.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val wrapperView: View = inflater.inflate(R.layout.showcase_wrapper, container, false)

        (wrapperView as? ViewGroup)?.let {
            it.addView(super.onCreateView(inflater, it, savedInstanceState))
            errorMessageManager.initErrorMessageManager(it)
            it.setBackgroundColor(ContextCompat.getColor(it.context, R.color.backgroundPrimary))
        }

        return wrapperView
    }

    /**
     * Runs on every resume, so returning from the payment or auth activities sends the statistic
     * again.
     */
    override fun onResume() {
        super.onResume()
        viewModel.sendScreenOpenedStatistic(arguments?.openPayload())
    }

    /**
     * The payload reaches the view model before super.onViewCreated and before any observer is
     * attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fetchDataFromBundle()

        super.onViewCreated(view, savedInstanceState)
        setFragmentResultListener()
        onItemViewClickedListener = onItemClickedListener
        initAdapter()
        initObservers()
        verticalGridView.apply {
            // Scrolling of the vertical grid is turned off.
            isScrollEnabled = false
            setBackgroundColor(ResourceHelper.getColor(R.color.backgroundPrimary))
        }
    }

    /**
     * newInstance stores the payload with buildBundle, and fetchDataFromBundle and onResume read
     * it back through openPayload.
     */
    companion object : PayloadCompanion<SubscriptionPeriodsModel, SubscriptionPeriodRowFragment>() {

        private const val BOTTOM_ALIGNMENT = 16f
        private const val RECYCLERVIEW_FIRST_POSITION = 0
        private const val TOP_ALIGNMENT = 35f
        private val TAG = SubscriptionPeriodRowFragment::class.java.name
        private var backStackTagCounter = 0

        override fun newInstance(payload: SubscriptionPeriodsModel): SubscriptionPeriodRowFragment {
            return SubscriptionPeriodRowFragment().apply {
                arguments = buildBundle(payload)
            }
        }

        /**
         * Returns the tag with the current counter and then increments it: the first call gives a
         * tag ending in 0, the next one in 1. The counter lives in the companion, so all instances
         * share it for the life of the process.
         */
        fun getBackStackTag() = "SubscriptionPeriodRowFragment${backStackTagCounter++}"
    }
}
