/*
 * Shows a sort screen with one sort filter row, passing the sort string and grid payload from the
 * fragment arguments into SortingFiltersViewModel. Checking a row goes to the view model, and
 * tapping the row's options asks it to publish filters. The show-result button asks the view model
 * to apply the chosen sorting. Each OrderResult the view model emits is sent back as a fragment
 * result under SORT_REQUEST_CODE. Callers read it with readOrderResult. Selection updates from the
 * view model redraw the row through sortPresenter.
 */
package app.filters

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.filters.ui.FilterPresenter
import app.filters2.SortingFiltersViewModel
import com.zenrorio.feature.filters.data.FilterAction
import app.filters4.SortFilterItem
import app.filtration.FilterCategory
import app.filtration.FiltrationEvent
import app.rows.PlayerParams
import app.ui.presenter.PlayerParamsPresenter
import app.ui.widgets.KClassPresenterSelector as PresenterSelector
import com.zenrorio.feature.filters.data.OrderResult
import com.zenrorio.feature.grid.GridTypedPayload
import org.koin.androidx.viewmodel.ext.android.viewModel

class SortFragment : BaseFilterFragment() {

    companion object {
        private val TAG = SortFragment::class.java.simpleName
        private const val SORT_PAYLOAD = "com.zenrorio.feature.filters.SortFragment.SORT_PAYLOAD"
        private const val GRID_TYPED_PAYLOAD = "com.zenrorio.feature.filters.SortFragment.GRID_TYPED_PAYLOAD"
        private const val SORT_RESULT_KEY = "com.zenrorio.feature.filters.SortFragment.SORT_RESULT_KEY"
        const val SORT_REQUEST_CODE = "com.zenrorio.feature.filters.SortFragment.SORT_REQUEST_CODE"

        /**
         * Either argument may be null; readSortPayload and readGridPayload then skip the matching
         * view model call.
         */
        fun newInstance(sortValues: String?, gridTypedPayload: GridTypedPayload?) = SortFragment().apply {
            arguments = bundleOf(
                SORT_PAYLOAD to sortValues,
                GRID_TYPED_PAYLOAD to gridTypedPayload
            )
        }

        val tag = TAG

        /**
         * Pairs with readOrderResult; the result key is private, so result bundles should be built
         * and read only through these two.
         */
        fun createResultBundle(order: OrderResult) = Bundle().apply {
            putParcelable(SORT_RESULT_KEY, order)
        }

        /**
         * Returns null when the bundle holds no OrderResult under the key.
         */
        fun readOrderResult(bundle: Bundle) =
            BundleCompat.getParcelable(bundle, SORT_RESULT_KEY, OrderResult::class.java)
    }

    override val viewModel: SortingFiltersViewModel by viewModel()

    override val titleId = 2131952474

    /**
     * Backed by a one-element list, so the screen shows a single sort row.
     */
    override val filterItems
        get() = sortItems
    override val buttonTypes: List<FilterAction>
        get() = sortingOptions
    /**
     * Null, so there is no drop-all action; sortingOptions offers only SHOW_RESULT.
     */
    override val dropAllListener: View.OnClickListener? = null
    /**
     * This button does not send a result itself: it asks the view model to apply the sorting, and
     * the result comes back through sortingResults.
     */
    override val showResultListener: View.OnClickListener
        get() = backClickListener

    private val backClickListener = View.OnClickListener {
        onBackClick(it)
    }

    private val sortingType: FilterCategory = FilterCategory.SORTINGS
    private var sortItems: List<SortFilterItem> = listOf(SortFilterItem())

    private val sortingOptions = listOf(FilterAction.SHOW_RESULT)

    override fun createPresenterSelector() = PresenterSelector()
        .register(PlayerParams::class, PlayerParamsPresenter().apply { E(null) })
        .register(SortFilterItem::class, sortPresenter)

    private val sortPresenter = FilterPresenter(::onShowOptionsClick, ::onFilterChecked).apply {
        E(null)
    }

    override fun onStart() {
        super.onStart()
        viewModel.sendEvent(FiltrationEvent.UiScreenEvent.UiSortingScreenShown)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The sort value reaches the view model before super.onViewCreated runs, and grid payload
        // filters are set only after it.
        readSortPayload()
        super.onViewCreated(view, savedInstanceState)
        readGridPayload()
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again for each new view.
        observeViewModel()
    }

    private fun onShowOptionsClick() {
        viewModel.publishFilters()
    }

    private fun onFilterChecked(isChecked: Boolean, position: Int) {
        viewModel.onFilterChecked(isChecked, position)
    }

    private fun sendSortResult(order: OrderResult) {
        setFragmentResult(SORT_REQUEST_CODE, createResultBundle(order))
    }

    private fun observeViewModel() {
        // Each emitted OrderResult is posted under the same request key, so a newer one replaces
        // any result not yet delivered.
        viewModel.sortingResults.observe(viewLifecycleOwner) { result ->
            sendSortResult(result)
        }
        // Each selection change redraws the filter rows with the current filters and filter mode.
        viewModel.selection.observe(viewLifecycleOwner, { selection ->
            sortPresenter.showFilters(selection.filters, selection.filterMode)
        })
    }

    /**
     * The clicked view is ignored.
     */
    private fun onBackClick(v: View?) {
        viewModel.applySelectedSorting()
    }

    private fun readSortPayload() {
        arguments?.let {
            it.getString(SORT_PAYLOAD)?.let { payload ->
                viewModel.setSortValue(payload)
            }
        }
    }

    /**
     * If there are no arguments or no payload, the chain ends in null and setPayloadFilters is not
     * called.
     */
    private fun readGridPayload() = arguments?.let {
        BundleCompat.getParcelable(it, GRID_TYPED_PAYLOAD, GridTypedPayload::class.java)
    }?.let {
        viewModel.setPayloadFilters(it)
    }
}
