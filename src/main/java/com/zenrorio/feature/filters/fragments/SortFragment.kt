/*
 * Shows a sort-selection screen on top of the base filter fragment, with one filter row whose load
 * and selection callbacks go to SortViewModel. When the view is created, it passes the initial
 * ordering string and any grid payload from the arguments to the view model. It then observes the
 * filter state to redraw the row, and the order result to publish a fragment result under
 * SORT_REQUEST_KEY. Callers create the fragment with getInstance and read the result with
 * openResultBundle, which share the companion's private bundle keys.
 */
package com.zenrorio.feature.filters.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.leanback.widget.PresenterSelector
import com.zenrorio.feature.filters.data.FilterAction
import com.zenrorio.feature.filters.data.FilterRow
import com.zenrorio.feature.filters.data.OrderResult
import com.zenrorio.feature.filters.presenters.FilterPresenter
import com.zenrorio.feature.filters.viewmodels.SortViewModel
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.statistic.pages.filters.FilterButtonEventsPlace
import com.zenrorio.feature.statistic.pages.filters.StatisticGroupFiltration
import com.zenrorio.tools.helpers.model.HeaderRow
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenters.header.RowTitleHeaderPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel

class SortFragment : BaseFilterFragment() {
    override val onDropClickListener: View.OnClickListener? = null
    override val filterViewModel: SortViewModel by viewModel()

    /**
     * The chosen order is not returned here; it arrives later through orderResult, which
     * observeStates turns into a fragment result.
     */
    override val onShowClickListener: View.OnClickListener = View.OnClickListener { filterViewModel.showResult() }
    override val titleId = com.zenrorio.R.string.sorting_page

    /**
     * headerPresenter is cleared so the filter row draws without a header of its own.
     */
    private val filterPresenter = FilterPresenter(
        loadFilters = { filterViewModel.loadData() },
        onFilterSelected = { isSelected, position -> filterViewModel.selectFilter(isSelected, position) })

        .apply { headerPresenter = null }

    override var listOfPresenterTypes: List<Any> = listOf(FilterRow())

    override val actionButtonsType = listOf(FilterAction.SHOW_RESULT)

    /**
     * A new selector is built on every read, mapping HeaderRow and FilterRow items to their
     * presenters.
     */
    override val rowPresenterSelector: PresenterSelector
        get() = CustomClassPresenterSelector()
            .addClassPresenter(HeaderRow::class, RowTitleHeaderPresenter().apply { headerPresenter = null })
            .addClassPresenter(FilterRow::class, filterPresenter)

    override val filterEventPlace: FilterButtonEventsPlace = FilterButtonEventsPlace.SORTINGS

    override fun onResume() {
        super.onResume()
        filterViewModel.sendStatisticEvent(StatisticGroupFiltration.ScreenShownEvents.UiSortingScreenShown)
    }

    private fun observeResult(orderResult: OrderResult) {
        setFragmentResult(SORT_REQUEST_KEY, createResultBundle(orderResult))
    }

    private fun observeStates() {
        // Both observers are bound to viewLifecycleOwner, so they stop with the view and are added
        // again each time the view is recreated.
        filterViewModel.orderResult.observe(viewLifecycleOwner, ::observeResult)
        filterViewModel.filtersState.observe(viewLifecycleOwner) { state ->
            filterPresenter.setFilters(state.filters, state.filterMode)
        }
    }

    private fun setInitValue() {
        // Does nothing when there are no arguments or no initial value string.
        arguments?.getString(SORT_PAYLOAD)?.let {
            filterViewModel.setInitOrderingValue(it)
        }
    }

    private fun setSelectedFilters() {
        // The is-check guards the cast, so a missing payload or one of another type is skipped.
        if (arguments?.get(GRID_TYPED_PAYLOAD) is GridTypedPayload) {
            filterViewModel.setSelectedFilters(arguments?.get(GRID_TYPED_PAYLOAD) as GridTypedPayload)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The initial ordering is set before super.onViewCreated, the grid selection after it, and
        // the observers last.
        setInitValue()
        super.onViewCreated(view, savedInstanceState)
        setSelectedFilters()
        observeStates()
    }

    companion object {
        private const val SORT_RESULT_KEY = "com.zenrorio.feature.filters.SortFragment.SORT_RESULT_KEY"
        const val SORT_REQUEST_KEY = "com.zenrorio.feature.filters.SortFragment.SORT_REQUEST_CODE"

        private const val SORT_PAYLOAD = "com.zenrorio.feature.filters.SortFragment.SORT_PAYLOAD"
        private const val GRID_TYPED_PAYLOAD = "com.zenrorio.feature.filters.SortFragment.GRID_TYPED_PAYLOAD"

        val TAG = "SortFragment"
        fun getInstance(initValue: String? = null, gridTypePayload: GridTypedPayload?) = SortFragment()
            .apply {
                // Null values are stored as well; the readers above treat them as absent.
                arguments = bundleOf(
                    SORT_PAYLOAD to initValue,
                    GRID_TYPED_PAYLOAD to gridTypePayload,
                )
            }

        fun createResultBundle(orderResult: OrderResult) = Bundle().apply {
            putParcelable(SORT_RESULT_KEY, orderResult)
        }

        /**
         * Returns null when the key is missing or holds a Parcelable that is not an OrderResult.
         */
        fun openResultBundle(bundle: Bundle): OrderResult? =
            bundle.getParcelable<Parcelable>(SORT_RESULT_KEY) as? OrderResult
    }
}
