/*
 * Shows a service package page as a leanback rows list, with the package details header in row 0
 * and a horizontal list of prolong offers in row 1. onViewCreated reads the parcelable payload
 * from the arguments and asks the view model to show the data it carries or to load it by service
 * id. It then observes the error, loading, details and offers LiveData and writes details and
 * offers into the rows adapter through updateRow. Offer, change and info clicks open other
 * fragments or dialogs through the parent fragment manager. The offer flow reports back through a
 * fragment result, which shows a result dialog and calls viewModel.retry.
 */
package servicepackage

import com.zenrorio.R
import org.koin.core.component.KoinComponent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import app.advantages.AdvantagesFragment
import app.zentanix.ZentaNixFragment
import com.zenrorio.feature.services.zentanix.ProlongResultDialogFragment
import app.dialog.ConfirmAction
import app.leanback2.ParcelableArgHolder
import app.rows.ProlongOfferListRow
import app.subscriptions.ProlongOfferPresenter
import app.subscriptions.ServiceDetailsPresenter
import app.tv.presenter2.CustomListRowPresenter
import app.ui.widgets.KClassPresenterSelector as PresenterSelector
import com.zenrorio.feature.services.ServiceActivity
import com.zenrorio.feature.services.SubscriptionActivity
import com.zenrorio.feature.services.model.ZentaNixPayload
import com.zenrorio.feature.services.model.ProlongOfferDetails
import com.zenrorio.feature.services.model.ServicePackageDetails
import com.zenrorio.feature.services.model.ServicePackagePayload
import errorview.ErrorView
import errorview.GridPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel
import servicegrid.SubscriptionPeriodsFragment

internal class ServicePackageFragment : RowsSupportFragment(), KoinComponent {

    /**
     * Both overlays are inflated against the container view in attachOverlays during onCreateView,
     * before any view model state is observed.
     */
    private val loadingOverlay = GridPresenter()
    private val errorOverlay = ErrorView()

    /**
     * Only ProlongOfferDetails items react here; clicks on the details header or on any other item
     * fall through the when and do nothing.
     */
    private val offerClickListener = OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
        when (item) {
            is ProlongOfferDetails ->
                onProlongOfferClicked(item)
        }
    }

    /**
     * Koin's viewModel delegate scopes this to the fragment rather than its view, so the view
     * model and its LiveData outlive a rebuilt view.
     */
    private val viewModel by viewModel<ServicePackageViewModel>()

    // Adds or replaces the row at rowIndex, waiting for the grid to be attached first if needed
    private fun updateRow(rowIndex: Int, data: Any?) {
        val gridView = verticalGridView
        // Rows are only changed once the grid is attached; otherwise the same change is deferred
        // until attachment.
        if (gridView.isAttachedToWindow) {
            (adapter as? ArrayObjectAdapter)?.let {
                // When rowIndex is at or past the end, minOf clamps the insert position to the
                // current size, e.g. with 0 rows updateRow(1, x) adds x at position 0.
                if (it.size() <= rowIndex) {
                    it.add(minOf(rowIndex, it.size()), data)
                } else {
                    it.replace(rowIndex, data)
                }
            }
        } else {
            gridView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    // The listener removes itself so the deferred change runs once; each deferred
                    // call registers its own listener.
                    gridView.removeOnAttachStateChangeListener(this)
                    (adapter as? ArrayObjectAdapter)?.let {
                        if (it.size() <= rowIndex) {
                            it.add(minOf(rowIndex, it.size()), data)
                        } else {
                            it.replace(rowIndex, data)
                        }
                    }
                }

                override fun onViewDetachedFromWindow(view: View) {}
            })
        }
    }

    /**
     * Details objects are drawn by ServiceDetailsPresenter and offer rows by
     * CustomListRowPresenter; no presenter is registered for any other class.
     */
    private fun createPresenterSelector(): PresenterSelector {
        val selector = PresenterSelector()
        val headerPresenter = createHeaderPresenter()
        selector.register(ServicePackageDetails::class, headerPresenter)

        val res = resources
        val listRowPresenter = CustomListRowPresenter(res)
        selector.register(ProlongOfferListRow::class, listRowPresenter)
        return selector
    }

    /**
     * Fragments opened from this page replace R.id.container when hosted by SubscriptionActivity
     * or ServiceActivity, and the window's content view otherwise.
     */
    private fun getContainerId(): Int {
        return if (activity is SubscriptionActivity || activity is ServiceActivity) {
            R.id.container
        } else {
            android.R.id.content
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_services_container, container, false)
        if (view is ViewGroup) {
            // The RowsSupportFragment's own view is nested inside the inflated container so the
            // overlays can be added beside it.
            view.addView(super.onCreateView(inflater, view, savedInstanceState))
            attachOverlays(view)
            view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.tv_service_screen_background))
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerResultListener()
        // With no payload, only the error is shown; the click listener, spacing and observers
        // below are still set up.
        val payload = arguments?.extractPayload()
        if (payload != null) {
            // Data is requested and the selector set only when the adapter is null or empty, so a
            // view rebuilt with existing content keeps it instead of reloading.
            if ((adapter == null) || (adapter.size() <= 0)) {
                // A recommendation payload already carries details, advantages and offers, so the
                // view model just shows them; otherwise it loads by service id and name.
                if (payload.recommendationPackage) {
                    viewModel.showPackage(
                        payload.serviceId,
                        payload.serviceName,
                        payload.statusCode,
                        payload.servicePackageDetails,
                        payload.advantages,
                        payload.offerDetails
                    )
                } else {
                    viewModel.loadData(
                        payload.serviceId,
                        payload.serviceName
                    )
                }
                // The adapter is set before the observers below are attached, so values the view
                // model has already posted find an ArrayObjectAdapter when they are delivered.
                adapter = ArrayObjectAdapter()
                adapter.presenterSelector = createPresenterSelector()
            }
        } else {
            showError(resources.getString(R.string.common_generic_error_msg))
        }
        onItemViewClickedListener = offerClickListener
        verticalGridView.verticalSpacing = resources.getDimensionPixelSize(R.dimen.package_page_row_margin)
        // Each observer uses !!, so a null posted to any of these LiveData throws.
        viewModel.errorState.observe(viewLifecycleOwner) {
            showError(it!!)
        }
        viewModel.loadingState.observe(viewLifecycleOwner) {
            setLoading(it!!)
        }
        viewModel.detailsState.observe(viewLifecycleOwner) {
            showServicePackageDetails(it!!)
        }
        viewModel.offersState.observe(viewLifecycleOwner) {
            setProlongOfferList(it!!)
        }
    }

    /**
     * The first callback opens the subscription periods screen and the second the advantages
     * dialog, following the presenter's parameter order.
     */
    private fun createHeaderPresenter(): ServiceDetailsPresenter {
        val res = resources
        return ServiceDetailsPresenter(
            res,
            {
                showChangeDialog()
            },
            {
                showAdvantagesDialog()
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Data is requested again on every resume, including return from the offer flow or the
        // periods screen.
        viewModel.retry()
    }

    private fun attachOverlays(anchor: ViewGroup) {
        loadingOverlay.inflate(anchor)
        errorOverlay.inflate(anchor)
    }

    private fun showAdvantagesDialog() {
        viewModel.onInfoClick()
        AdvantagesFragment.newInstance(ArrayList(viewModel.advantages))
            .show(parentFragmentManager, "AdvantagesDialogFragment")
    }

    private fun showChangeDialog() {
        viewModel.onHelpClick()
        val subscriptionPeriodsModel = viewModel.subscriptionPeriods
        // If the view model has no subscription periods, the click is only reported through
        // onHelpClick and nothing opens.
        if (subscriptionPeriodsModel != null) {
            val transaction = parentFragmentManager.beginTransaction().run {
                // The back stack entry lets Back return to this page from the periods screen.
                addToBackStack(SubscriptionPeriodsFragment::class.java.simpleName)
                replace(
                    getContainerId(),
                    SubscriptionPeriodsFragment.newInstance(subscriptionPeriodsModel)
                )
            }
            transaction.commit()
        }
    }

    private fun onProlongOfferClicked(prolongOffer: ProlongOfferDetails) {
        viewModel.onOfferClick(prolongOffer.offerId)

        val transaction = parentFragmentManager.beginTransaction()
            .run {
                addToBackStack(null)
                replace(
                    getContainerId(),
                    ZentaNixFragment.newInstance(
                        ZentaNixPayload(
                            offerId = prolongOffer.offerId,
                            allowanceId = prolongOffer.allowanceId,
                            serviceName = viewModel.detailsState.value?.name.orEmpty(),
                            action = if (prolongOffer.isCurrent) {
                                ConfirmAction.CANCEL
                            } else {
                                ConfirmAction.CHANGE
                            }
                        )
                    )
                )
            }
        transaction.commit()
    }

    private fun registerResultListener() {
        // Tied to viewLifecycleOwner, so the listener is dropped with the view and registered
        // again for each new view.
        parentFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.services.zentanix.REQUEST_KEY",
            viewLifecycleOwner
        ) { _, result ->
            val billingMessage = result.getString("message")
            // Results without a "message" string are ignored; otherwise the message is shown and
            // data is requested again.
            if (billingMessage != null) {
                showProlongResultDialog(billingMessage)
                viewModel.retry()
            }
        }
    }

    private fun setProlongOfferList(prolongOfferList: List<Any>) {
        // A fresh adapter and row are built for each offers update, so row 1 is replaced whole
        // rather than edited.
        val adapter = ArrayObjectAdapter(ProlongOfferPresenter())
            .apply {
                addAll(0, prolongOfferList)
            }
        val title = resources.getString(R.string.service_package__zentanix_title)
        val row = ProlongOfferListRow(
            header = HeaderItem(title),
            arrayObjectAdapter = adapter
        )
        updateRow(1, row)
    }

    private fun showError(error: String) {
        (adapter as? ArrayObjectAdapter)?.clear()
        errorOverlay.showError(error)
    }

    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            loadingOverlay.show()
        } else {
            loadingOverlay.hide()
        }
    }

    private fun showProlongResultDialog(message: String) {
        ProlongResultDialogFragment.newInstance(message)
            .show(parentFragmentManager, "ProlongResultDialogFragment")
    }

    private fun showServicePackageDetails(servicePackageDetails: ServicePackageDetails) {
        // Details always go to row 0, while offers go to row 1 in setProlongOfferList.
        updateRow(0, servicePackageDetails)
    }

    /**
     * ParcelableArgHolder supplies pack and unpack for ServicePackagePayload; newInstance stores
     * the payload in the arguments that onViewCreated reads back through extractPayload.
     */
    companion object : ParcelableArgHolder<ServicePackagePayload>(ServicePackagePayload::class.java) {
        fun newInstance(payload: ServicePackagePayload): ServicePackageFragment =
            ServicePackageFragment().apply {
                arguments = pack(payload)
            }

        private fun Bundle.extractPayload(): ServicePackagePayload? =
            unpack()
    }
}
