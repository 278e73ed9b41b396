/*
 * Shows a Leanback rows screen for one subscription and routes the user's choices to payment,
 * sign-in, status and package screens. Arguments are read into ServicePurchaseViewModel in
 * onViewCreated, and the rows are rebuilt from its payloadView in the order details, period row,
 * action button. Clicks are passed to the view model, and its LiveData streams drive the
 * navigation and the error view. Results from the card-choice activity, the sign-in activity and
 * the fragment-result channel feed back into the view model or open
 * CheckServicePurchaseStatusFragment. The adapter must be installed before observeViewModel runs,
 * because each rebuild casts it to ArrayObjectAdapter.
 */
package app.services.purchase

import com.zenrorio.R
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.commit
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.zenrorio.feature.pay.model.ContentType
import app.device.vendor.DeviceVendorDetector
import app.leanback2.ParcelableArgHolder
import app.websocket.PayViewModel
import app.rows.SubscriptionPeriodsListRow
import app.tv.presenter2.CustomListRowPresenter
import app.tv.presenter2.SubscriptionButtonPresenter
import app.tv.presenter2.SubscriptionDetailsPresenter
import app.ui.presenter.ColoredTextPresenter
import app.ui.widgets.AlignedRowsFragment
import app.ui.widgets.KClassPresenterSelector
import app.util2.ifElse
import com.bumptech.glide.Glide
import com.zenrorio.feature.ralnora.model.ActivityRalnoRaSteppedResultParams
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardActivity
import com.zenrorio.feature.services.ServiceActivity
import com.zenrorio.feature.services.SubscriptionActivity
import com.zenrorio.feature.services.checkservicepurchase.CheckServicePurchaseAction
import com.zenrorio.feature.services.checkservicepurchase.CheckServicePurchaseStatusFragment
import com.zenrorio.feature.services.model.ServicePackagePayload
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.settings.model.Vendor
import errorview.ErrorView
import feature.smartpay.PayFlowFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import servicegrid.SubscriptionPeriodsFragment
import servicepackage.ServicePackageFragment
import subscription.SubscriptionPresenter
import timber.log.Timber

/**
 * Leanback rows screen for one subscription: optional details, one row of periods, and an optional
 * action button. Navigation to payment, auth and status screens is driven by LiveData from
 * ServicePurchaseViewModel.
 */
class SubscriptionPeriodRowFragment : AlignedRowsFragment(false), KoinComponent {
    /**
     * Tells which device vendor is active; the two payment methods compare it against Vendor.Sber
     * to pick between an in-app fragment and ChooseCardActivity.
     */
    private val vendorSettings by inject<DeviceVendorDetector>()

    /**
     * Scoped to this fragment through Koin, so each instance has its own purchase state, while
     * payViewModel is shared at activity scope.
     */
    private val viewModel by viewModel<ServicePurchaseViewModel>()
    private val payViewModel by activityViewModel<PayViewModel>()

    private val itemClickListener = OnItemViewClickedListener { itemViewHolder: Presenter.ViewHolder?,
                                                                item: Any?,
                                                                rowViewHolder: RowPresenter.ViewHolder?,
                                                                row: Row? ->
        Timber.d("click item : $item : $row ")
        // Leanback passes the clicked card or row object here, and it is dispatched by type in
        // onItemClicked.
        onItemClicked(item!!)
    }

    /**
     * Owns the error view that onCreateView inflates into the root container; showError and
     * hideError toggle it.
     */
    private val errorPresenter = ErrorView()

    /**
     * Handles the result of the sign-in activity started from alreadyPurchaseView.
     */
    private val authLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        it.data?.extras?.let { bundle ->
            val params: ActivityRalnoRaSteppedResultParams? = ActivityRalnoRa.extractResultParams(bundle)
            // Goes on only for a non-null result that is not Failed: a null from
            // extractResultParams fails the safe call, so neither loading nor status changes.
            params.takeIf { it != ActivityRalnoRaSteppedResultParams.Failed }?.let {
                payViewModel.hideLoading()
                showStatusFromViewModel()
            }
        }
    }

    /**
     * Posted to the grid view so that it runs on the UI thread after pending layout work. The rows
     * are cleared before the error is shown, and they return only when a later payload goes
     * through bindPeriods.
     */
    private fun showError(error: String) {
        Timber.d("showError() called with: error = $error")
        verticalGridView.post {
            val arrayAdapter = adapter as ArrayObjectAdapter
            arrayAdapter.clear()
            errorPresenter.showError(error)
        }
    }

    /**
     * Handles the result of ChooseCardActivity; any result code other than RESULT_OK is ignored,
     * and the screen stays as it was.
     */
    private val chooseCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        when (viewModel.contentType) {
            ContentType.SERVICE_PACKAGE -> {
                showStatusFromViewModel()
            }
            else -> {
                // For content that is not a service package, the card activity's result and data
                // are passed on to the caller, and the host activity closes.
                requireActivity().setResult(it.resultCode, it.data)
                requireActivity().finish()
            }
        }
    }

    /**
     * Creates a new presenter for the period cards each time bindPeriodRows builds a row.
     */
    private fun createPeriodPresenter() = SubscriptionPresenter()

    private fun readArgsAndLoad() {
        // Reads the same packed SubscriptionPeriodsModel that newInstance stored, so this fragment
        // must be created through newInstance.
        val payload = arguments?.let { fromBundle(it) }

        viewModel.setPayload(payload!!)
    }

    private fun createDetailsPresenter(): SubscriptionDetailsPresenter {
        return SubscriptionDetailsPresenter(Glide.with(requireContext()), requireContext())
    }

    private fun createActionButtonPresenter(): SubscriptionButtonPresenter {
        return SubscriptionButtonPresenter(resources.getDimensionPixelSize(R.dimen.details_fragment_details_widget_width_short))
    }

    /**
     * Rebuilds the outer adapter from scratch, so repeated payloads replace the rows instead of
     * appending to them. Items are added top to bottom as details, the periods row and then the
     * button, and each one appears only when the model provides it.
     */
    private fun bindPeriods(model: SubscriptionPeriodsModel) {
        val arrayObjectAdapter = adapter as? ArrayObjectAdapter
        arrayObjectAdapter?.clear()

        model.details?.let {
            addItem(it)
        }

        model.periods?.let {
            // Entries in periods that are not SubscriptionItem.Period are dropped, so the row
            // holds only clickable period cards.
            bindPeriodRows(it.filterIsInstance<SubscriptionItem.Period>())
        }
        // The button label is a string resource converted to upper case; clicking it asks the view
        // model for period details.
        if (model.btnContentEnabled) {
            addItem(
                SubscriptionItem.ClickableSubscriptionItem.ActionButton(
                    resources.getString(R.string.subscription_search_content).uppercase()
                )
            )
        }

    }

    /**
     * Swaps in the package screen in the same container without adding a back-stack entry, so Back
     * does not return to this screen.
     */
    private fun showServicePackage(payload: ServicePackagePayload) {
        parentFragmentManager.commit {
            replace(
                getContainerId(),
                ServicePackageFragment.newInstance(payload)
            )
        }
    }

    private val reloadFragmentRequestKey =
        "com.zenrorio.feature.pay.subscription.ReloadActionsFragment_REQUEST_KEY"
    private val reloadFragmentResultKey =
        "com.zenrorio.feature.pay.subscription.ReloadActionsFragment_RESULT_KEY"

    /**
     * Maps each outer item class to its presenter: the periods list row, the details block and the
     * action button. Any item added through addItem needs a class registered here.
     */
    private fun createAdapterPresenter(): KClassPresenterSelector {
        return KClassPresenterSelector()
            .register(SubscriptionPeriodsListRow::class, CustomListRowPresenter(resources, ColoredTextPresenter()))
            .register(SubscriptionItem.Details::class, createDetailsPresenter())
            .register(SubscriptionItem.ClickableSubscriptionItem.ActionButton::class, createActionButtonPresenter())
    }

    /**
     * The subscription layout is the root, and the base rows view plus the error view are both
     * placed inside it when the root is a ViewGroup.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.layout_purchase_subscription, container, false)
        val errorContainer = root as? ViewGroup

        errorContainer?.run {
            val alignedRowsView = super.onCreateView(inflater, errorContainer, savedInstanceState)
            errorContainer.addView(alignedRowsView)
            // Inflated after the rows view was added, so the error view comes later than the grid
            // in the container's child order.
            errorPresenter.inflate(errorContainer)
            errorContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.gs_subscription_fragment_background))
        }
        return root
    }

    /**
     * Listens on the parent fragment manager for a reload request, and the listener is tied to the
     * view lifecycle, so it is removed when the view is destroyed. A result without a
     * CheckServicePurchaseAction under the result key is ignored.
     */
    private fun registerFragmentResultListener() {
        parentFragmentManager.setFragmentResultListener(
            reloadFragmentRequestKey,
            viewLifecycleOwner
        ) { _, result ->
            Timber.d("setFragmentResultListener with result: $result")
            BundleCompat.getParcelable(result, reloadFragmentResultKey, CheckServicePurchaseAction::class.java)?.let {
                viewModel.onPurchaseAction(it)
            }
        }
    }

    /**
     * Records the chosen offer's id and name in the view model before the type-specific handler
     * runs, so any later payment step can read them.
     */
    private fun onPeriodClicked(it: SubscriptionItem.Period) {
        val offerItem = it.offerItem
        viewModel.onOfferSelected(offerItem.offerId, offerItem.contentName)
        when (it) {
            is SubscriptionItem.Period.TryAndBuy -> {
                viewModel.onTryAndBuyClicked(it)
            }
            is SubscriptionItem.Period.SubscriptionPeriod -> {
                viewModel.onPeriodClicked(it)
            }
        }
    }

    /**
     * Inside SubscriptionActivity or ServiceActivity, fragments go into the overlay's offer
     * container; in any other activity they replace the whole content view.
     */
    private fun getContainerId(): Int {
        val isSubscriptionOverlay =
            requireActivity() is SubscriptionActivity || requireActivity() is ServiceActivity

        return when {
            isSubscriptionOverlay -> R.id.subscription_offer_container
            else -> android.R.id.content
        }
    }

    /**
     * Notifies the view model first, then replaces this screen with the full periods list and adds
     * a back-stack entry, so Back returns here.
     */
    private fun showPeriodsFragment(periodsModel: SubscriptionPeriodsModel) {
        viewModel.onOpenServiceClicked()
        parentFragmentManager.commit {
            addToBackStack(SubscriptionPeriodsFragment::class.java.simpleName)
            replace(
                getContainerId(),
                SubscriptionPeriodsFragment.newInstance(periodsModel)
            )
        }
    }

    /**
     * Builds a TRY_AND_BUY pay item from the period's offer and the view model's service, price,
     * content type and ids. It matches showPaymentForSubscription except for the payment type.
     */
    private fun showTryAndBuy(period: SubscriptionItem.Period) {
        val subscription = PayItem.PayContentItem.Subscription(
            viewModel.serviceName,
            period.offerItem,
            viewModel.price,
            PayItem.PaymentType.TRY_AND_BUY,
            viewModel.contentType,
            viewModel.offerId,
            viewModel.productId,
            channelContentId = viewModel.subscriptionId
        )
        // On the Sber vendor, payment runs in PayFlowFragment added over the activity content, so
        // its result does not pass through chooseCardLauncher. Other vendors go through
        // ChooseCardActivity.
        if (vendorSettings.getVendor() == Vendor.Sber) {
            requireActivity().supportFragmentManager.commit {
                addToBackStack(PayFlowFragment.tag)
                add(android.R.id.content, PayFlowFragment.newInstance(subscription))
            }
        } else {
            chooseCardLauncher.launch(ChooseCardActivity.createIntent(requireContext(), subscription))
        }
    }

    /**
     * Same flow as showTryAndBuy, but the pay item uses the SUBSCRIPTION payment type.
     */
    private fun showPaymentForSubscription(period: SubscriptionItem.Period) {
        val subscription = PayItem.PayContentItem.Subscription(
            viewModel.serviceName,
            period.offerItem,
            viewModel.price,
            PayItem.PaymentType.SUBSCRIPTION,
            viewModel.contentType,
            viewModel.offerId,
            viewModel.productId,
            channelContentId = viewModel.subscriptionId
        )
        if (vendorSettings.getVendor() == Vendor.Sber) {
            requireActivity().supportFragmentManager.commit {
                addToBackStack(PayFlowFragment.tag)
                add(android.R.id.content, PayFlowFragment.newInstance(subscription))
            }
        } else {
            chooseCardLauncher.launch(ChooseCardActivity.createIntent(requireContext(), subscription))
        }
    }

    /**
     * Opens the sign-in activity; its outcome comes back through authLauncher.
     */
    private fun launchAuth() {
        authLauncher.launch(Intent(requireContext(), ActivityRalnoRa::class.java))
    }

    /**
     * Clicks on other item types, such as the details block, have no effect.
     */
    private fun onItemClicked(item: Any) {
        when (item) {
            is SubscriptionItem.Period -> {
                onPeriodClicked(item)
            }
            is SubscriptionItem.ClickableSubscriptionItem.ActionButton -> {
                // The answer comes back later as OpenDetails through periodView.
                viewModel.requestPeriodDetails()
            }
        }
    }

    private fun showStatusFromViewModel() {
        showStatusFragment(viewModel.checkPurchasePayload)
    }

    /**
     * A null payload means there is no purchase to check, so the host activity closes instead of
     * showing a status screen.
     */
    private fun showStatusFragment(payload: CheckServicePurchaseStatusFragment.Payload?) {
        if (payload != null) {
            parentFragmentManager.commit {
                addToBackStack(CheckServicePurchaseStatusFragment::class.java.simpleName)
                replace(android.R.id.content, CheckServicePurchaseStatusFragment.newInstance(payload))
            }
        } else {
            requireActivity().finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, and reads the arguments again; a missing
        // bundle sends null.
        viewModel.sendContentOpen(arguments?.let { fromBundle(it) })
    }

    companion object : ParcelableArgHolder<SubscriptionPeriodsModel>(SubscriptionPeriodsModel::class.java) {
        /**
         * Used as the log tag in addItem.
         */
        val TAG = SubscriptionPeriodRowFragment::class.java.simpleName

        /**
         * Held in the companion object, so the count is shared by all instances of this fragment.
         */
        private var rowCounter = 0

        fun newInstance( // ktlint-disable[function-signature, same-line-arguments]
            subscriptionData: SubscriptionPeriodsModel,
        ): SubscriptionPeriodRowFragment {
            return SubscriptionPeriodRowFragment().apply {
                arguments = pack(subscriptionData)
            }
        }

        /**
         * Returns the current count and then increments it: the first call gives the class name
         * followed by 0, and the next gives the name followed by 1.
         */
        fun nextRowTag(): String = "SubscriptionPeriodRowFragment${rowCounter++}"

        private fun fromBundle(bundle: Bundle): SubscriptionPeriodsModel? = bundle.unpack()
    }

    /**
     * Row 0 always sits at 16 percent. Later rows sit at 35 percent unless the details are
     * ShortDetails; for example, position 1 with full details gives 35, while position 1 with
     * ShortDetails gives 16.
     */
    override fun getAlignmentOffsetPercent(position: Int): Float {
        return ifElse(
            position > 0 && viewModel.subscriptionDetails !is SubscriptionItem.Details.ShortDetails,
            { 35f },
            { 16f }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The call order matters: arguments are loaded into the view model before the adapter is
        // installed, and observers attach only after the adapter exists, because bindPeriods casts
        // it to ArrayObjectAdapter.
        registerFragmentResultListener()
        readArgsAndLoad()
        onItemViewClickedListener = itemClickListener
        setupAdapter()
        observeViewModel()
        // Scrolling is turned off, so the rows stay fixed while focus moves between them.
        verticalGridView.isScrollEnabled = false
        verticalGridView.setBackgroundColor(resources.getColor(R.color.gs_subscription_fragment_background, context?.theme))
    }

    private fun setupAdapter() {
        adapter = ArrayObjectAdapter()
        adapter.presenterSelector = createAdapterPresenter()
    }

    /**
     * Each stream maps to one screen effect, and all of them are bound to the view lifecycle, so
     * no callbacks arrive after the view is destroyed.
     */
    private fun observeViewModel() {
        viewModel.payloadView.observe(viewLifecycleOwner, ::onDataReceived)

        viewModel.periodView.observe(viewLifecycleOwner, ::onActionReceived)

        viewModel.alreadyPurchaseView.observe(viewLifecycleOwner) {
            launchAuth()
        }

        viewModel.checkPurchaseView.observe(viewLifecycleOwner) {
            showStatusFragment(it)
        }

        viewModel.errorView.observe(viewLifecycleOwner) {
            showError(it!!)
        }

        viewModel.periodChoiceView.observe(viewLifecycleOwner) {
            hideError()
        }

        viewModel.activeServiceView.observe(viewLifecycleOwner) {
            showServicePackage(it!!)
        }

        // closeToRootView finishes the whole activity, while closeView only pops the top
        // back-stack entry.
        viewModel.closeToRootView.observe(viewLifecycleOwner) {
            finishActivity()
        }

        viewModel.closeView.observe(viewLifecycleOwner) {
            popBackStackImmediate()
        }
    }

    private fun popBackStackImmediate() {
        requireActivity().supportFragmentManager.popBackStackImmediate()
    }

    private fun finishActivity() {
        requireActivity().finish()
    }

    private fun hideError() {
        verticalGridView.post {
            errorPresenter.hide()
        }
    }

    /**
     * Posted like showError, so a rebuild and a pending error change run on the UI thread in the
     * order they were posted. Focus is then requested so the grid can take remote-control input.
     */
    private fun onDataReceived(it: SubscriptionPeriodsModel) {
        verticalGridView.post {
            bindPeriods(it)
            verticalGridView?.requestFocus()
        }
    }

    /**
     * Turns the view model's period events into navigation: the paid flow, the full periods list,
     * or the trial flow.
     */
    private fun onActionReceived(subscriptionAction: ServicePurchaseViewModel.PurchaseEvent) {
        when (subscriptionAction) {
            is ServicePurchaseViewModel.PurchaseEvent.PeriodSelected -> {
                showPaymentForSubscription(subscriptionAction.period)
            }

            is ServicePurchaseViewModel.PurchaseEvent.OpenDetails -> {
                showPeriodsFragment(subscriptionAction.subscriptionPeriodsModel)
            }

            is ServicePurchaseViewModel.PurchaseEvent.TryAndBuySelected -> {
                showTryAndBuy(subscriptionAction.period)
            }
        }
    }

    /**
     * Does nothing if the adapter is not an ArrayObjectAdapter.
     */
    private fun addItem(item: Any) {
        Timber.tag(TAG).d("addItem: item: $item")
        val arrayAdapter = adapter as? ArrayObjectAdapter
        arrayAdapter?.add(item)
    }

    /**
     * Wraps the period cards in their own adapter and row under the tariffs header, which produces
     * one horizontal row for all periods.
     */
    private fun bindPeriodRows(items: List<SubscriptionItem.Period>) {
        val presenter = KClassPresenterSelector()
        presenter.register(
            SubscriptionItem.Period::class,
            createPeriodPresenter()
        )
        val arrayObjectAdapter = ArrayObjectAdapter(presenter).also {
            // Items are inserted at index 0 in list order; an empty list gives a row that has a
            // header but no cards.
            it.addAll(0, items)
        }

        val header = HeaderItem(resources.getString(R.string.subscription_tariffs_trials))
        val row = SubscriptionPeriodsListRow(header, arrayObjectAdapter)
        addItem(row)

        // Marks the whole range from 0 to items.size as changed after the row is attached, so the
        // cards are rebound; for 3 periods this covers indices 0 to 2.
        arrayObjectAdapter.notifyArrayItemRangeChanged(0, items.size)
    }
}
