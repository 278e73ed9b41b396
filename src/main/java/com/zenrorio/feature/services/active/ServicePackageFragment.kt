/*
 * Shows one service package as Leanback rows: a details row at index 0 and a row of prolong offers
 * at index 1, both filled from LiveData exposed by ServicePackageViewModel. onCreateView wraps the
 * rows view in a layout that also hosts the progress and error managers. onViewCreated reads the
 * payload from arguments, starts loading only while the adapter is empty, and subscribes the
 * observers. Clicking an offer opens ZentaNixControlFragment in the parent's fragment_frame; its
 * result arrives through parentFragmentManager under a fixed key, shows a dialog and reloads the
 * data. Showing an error clears every row.
 */
package com.zenrorio.feature.services.active

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.OnItemViewClickedListener
import com.zenrorio.R
import com.zenrorio.feature.services.SubscriptionContentFragment
import com.zenrorio.feature.services.advantages.AdvantagesDialogFragment
import com.zenrorio.feature.services.zentanix.ZentaNixControlFragment
import com.zenrorio.feature.services.zentanix.ProlongResultDialogFragment
import app.dialog.ConfirmAction
import com.zenrorio.feature.services.model.ZentaNixPayload
import com.zenrorio.feature.services.model.ProlongOfferDetails
import com.zenrorio.feature.services.model.ServicePackageDetails
import com.zenrorio.feature.services.model.ServicePackagePayload
import com.zenrorio.feature.services.presenter.ProlongOfferPresenter
import com.zenrorio.feature.services.presenter.ServicePackageDetailsPresenter
import com.zenrorio.feature.showcase.PayloadCompanion
import com.zenrorio.tools.helpers.model.ProlongOfferListRow
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.managers.ErrorMessageManager
import com.zenrorio.ui.managers.MultipleProgressBarManager
import com.zenrorio.ui.presenters.row.BaseListRowPresenter
import com.zenrorio.util.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ServicePackageFragment : RowsSupportFragment(), KoinComponent {

    private val logger: Logger by inject()
    /**
     * Koin provides the ViewModel scoped to this fragment, so it outlives view recreation while
     * the fragment stays on the back stack.
     */
    private val viewModel by viewModel<ServicePackageViewModel>()

    private val progressBarManager = MultipleProgressBarManager()
    private val errorMessageManager = ErrorMessageManager()

    /**
     * Only ProlongOfferDetails items react here; the details row's buttons are handled by
     * callbacks given to its presenter, and any other item is ignored.
     */
    private val onItemClickedListener = OnItemViewClickedListener { _, item, _, _ ->
        when (item) {
            is ProlongOfferDetails -> onProlongOfferClicked(item)
        }
    }

    // region Setup fragment
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the rows view from super is added inside this wrapper, so
        // the managers can draw progress and errors over the same root.
        val root = inflater.inflate(R.layout.showcase_wrapper, container, false)
        (root as? ViewGroup)?.apply {
            addView(super.onCreateView(inflater, this, savedInstanceState))
            initManagers(this)
            setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundPrimary))
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the back stack, not just the first
        // display.
        viewModel.onScreenShown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.d(TAG, "onViewCreated() called with: view = $view, savedInstanceState = $savedInstanceState")

        // Tied to viewLifecycleOwner, so the listener is dropped with each view and registered
        // again for the next one.
        registerFragmentResultListener()

        // With no arguments or no payload, nothing loads and the generic error is shown instead.
        arguments?.let { openPayload(it) }?.let { payload ->
            if (adapter?.size() ?: 0 <= 0) {
                viewModel.loadData(payload.serviceId, payload.serviceName)
                adapter = ArrayObjectAdapter()
                // The selector is set right after the new adapter, before any row is added.
                adapter.presenterSelector = buildPresenterSelector()
            }
        } ?: run {
            val errorMessage = resources.getString(R.string.unexpected_error)
            showError(errorMessage)
        }

        onItemViewClickedListener = onItemClickedListener

        // Sets the vertical gap between the details row and the offer row.
        verticalGridView.verticalSpacing =
            resources.getDimensionPixelSize(R.dimen.prolong_offer_row_margin_top)

        viewModel.getError().observe(viewLifecycleOwner) {
            showError(it)
        }

        viewModel.getProgress().observe(viewLifecycleOwner) {
            showProgress(it)
        }

        viewModel.getServicePackageDetails().observe(viewLifecycleOwner) {
            showServicePackageDetails(it)
        }

        viewModel.getOfferList().observe(viewLifecycleOwner) {
            setProlongOfferList(it)
        }
    }

    /**
     * Index at or past the current size means add, otherwise replace. Example: details arrive with
     * size 0 and index 0, so they are added; offers then see size 1 with index 1 and are added; a
     * later details update sees size 2 with index 0 and replaces row 0.
     */
    private fun addOrReplaceRowData(index: Int, data: Any) {
        verticalGridView.apply {
            // Changes are applied immediately only while the grid is attached; otherwise they wait
            // for attachment.
            if (ViewCompat.isAttachedToWindow(this)) {
                (this@ServicePackageFragment.adapter as? ArrayObjectAdapter)?.apply {
                    if (size() <= index) add(index, data)
                    else replace(index, data)
                }
            } else {
                // Defer the update until the grid is attached
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // Removing itself first makes the deferred update run once, on the first
                        // attach only.
                        removeOnAttachStateChangeListener(this)
                        (this@ServicePackageFragment.adapter as? ArrayObjectAdapter)?.apply {
                            // Size is read at attach time, so any rows added meanwhile decide
                            // between add and replace.
                            val size = size()
                            if (size <= index) add(index, data) else replace(index, data)
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) = Unit
                })
            }
        }
    }

    private fun buildPresenterSelector(): CustomClassPresenterSelector =
        CustomClassPresenterSelector().apply {
            // Rows are matched to presenters by their class: details objects get the button
            // presenter and ProlongOfferListRow gets the list row presenter.
            addClassPresenter(ServicePackageDetails::class, servicePackagePresenter())
            addClassPresenter(ProlongOfferListRow::class, BaseListRowPresenter(resources))
        }

    private fun servicePackagePresenter(): ServicePackageDetailsPresenter =
        ServicePackageDetailsPresenter(resources, ::onContentBtnClicked, ::onAdvantageBtnClicked)

    private fun initManagers(view: ViewGroup) {
        progressBarManager.initProgressBarManager(view)
        errorMessageManager.initErrorMessageManager(view)
    }

    // endregion

    //region Click handlers
    private fun onAdvantageBtnClicked() {
        viewModel.sendAdvantagesButtonPressed()
        // The advantages are copied into a new ArrayList because that is the type newInstance
        // takes.
        AdvantagesDialogFragment.newInstance(ArrayList(viewModel.getAdvantages()))
            .show(childFragmentManager, "AdvantagesDialogFragment")
    }

    private fun onContentBtnClicked() {
        logger.d(TAG, "onContentBtnClicked: ")
        viewModel.sendContentButtonPressed()

        val serviceContent = viewModel.getSubscriptionPeriodsModel()
        // The press event has already been sent; when no periods model is available, nothing
        // opens.
        if (serviceContent != null) {
            parentFragmentManager.beginTransaction().apply {
                addToBackStack("SubscriptionContentFragment")
                replace(
                    R.id.fragment_frame,
                    SubscriptionContentFragment.newInstance(serviceContent)
                )
            }.commit()
        }
    }

    private fun onProlongOfferClicked(prolongOffer: ProlongOfferDetails) {
        logger.d(TAG, "onProlongOfferClicked() called with: prolongOffer = $prolongOffer")
        viewModel.sendProlongOfferPressed(prolongOffer.offerId)
        parentFragmentManager.beginTransaction().apply {
            // Added to the back stack so Back returns to this screen.
            addToBackStack(null)
            replace(
                R.id.fragment_frame,
                ZentaNixControlFragment.newInstance(
                    ZentaNixPayload(
                        prolongOffer.offerId,
                        prolongOffer.allowanceId,
                        viewModel.getServicePackageDetails().value?.name.orEmpty(),
                        if (prolongOffer.isCurrent) ConfirmAction.CANCEL else ConfirmAction.CHANGE
                    )
                )
            )
        }.commit()
    }

    private fun registerFragmentResultListener() {
        // The result is received on parentFragmentManager, the same manager that hosts
        // ZentaNixControlFragment. The key must match the one that fragment sends.
        parentFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.services.zentanix.REQUEST_KEY",
            viewLifecycleOwner
        ) { _, result ->
            logger.d(TAG, "registerFragmentResultListener() called with: result = $result")
            // Only a result carrying a "message" string shows the dialog and reloads; any other
            // result is just logged.
            result.getString("message")?.let {
                showProlongResultDialog(it)
                viewModel.reloadData()
            }
        }
    }
    // endregion

    private fun setProlongOfferList(prolongOfferList: List<ProlongOfferDetails>) {
        logger.d(TAG, "setProlongOfferList() called with: prolongOfferList = $prolongOfferList")
        // A new row adapter is built on each update, so the whole offer row is replaced rather
        // than merged.
        val listRowAdapter = ArrayObjectAdapter(ProlongOfferPresenter())
        listRowAdapter.addAll(0, prolongOfferList)
        addOrReplaceRowData(
            OFFER_LIST_ROW_INDEX,
            ProlongOfferListRow(
                HeaderItem(resources.getString(R.string.renewal_rate)),
                listRowAdapter
            )
        )
    }

    private fun showError(error: String) {
        logger.d(TAG, "showError() called with: error = $error")
        (adapter as? ArrayObjectAdapter)?.clear()
        errorMessageManager.showError(error)
    }

    private fun showProgress(isLoading: Boolean) {
        if (isLoading) {
            progressBarManager.showProgressBar()
        } else {
            progressBarManager.hideProgressBar()
        }
    }

    private fun showProlongResultDialog(message: String) {
        // Shown on the child manager, so the dialog belongs to this fragment.
        ProlongResultDialogFragment.newInstance(message)
            .show(childFragmentManager, "ProlongResultDialogFragment")
    }

    private fun showServicePackageDetails(servicePackageDetails: ServicePackageDetails) {
        logger.d(TAG, "showServicePackageDetails() called with: servicePackageDetails = $servicePackageDetails")
        addOrReplaceRowData(DETAILS_ROW_INDEX, servicePackageDetails)
    }

    companion object : PayloadCompanion<ServicePackagePayload, ServicePackageFragment>() {
        const val TAG = "ServicePackageFragment"

        /**
         * Fixed row positions used by addOrReplaceRowData: details first, then offers.
         */
        const val DETAILS_ROW_INDEX = 0
        const val OFFER_LIST_ROW_INDEX = 1

        /**
         * The payload goes into the arguments bundle, which onViewCreated reads back with
         * openPayload.
         */
        override fun newInstance(payload: ServicePackagePayload) = ServicePackageFragment().apply {
            arguments = buildBundle(payload)
        }
    }
}
