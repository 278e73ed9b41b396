/*
 * Runs a TV filter screen where two leanback row presenters, one for categories and one for filter
 * options, pass user picks to a view model, and observers push the view model's state back into
 * those presenters. A grid payload taken from the arguments seeds the view model in onViewCreated
 * before the base setup runs. When the view model publishes the chosen filters, the payload is
 * extended and opened in a grid activity; without a payload the hosting activity is finished.
 */
package com.zenrorio.feature.filters.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.leanback.widget.PresenterSelector
import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.filters.data.FilterAction
import com.zenrorio.feature.filters.data.FilterCategoryRow
import com.zenrorio.feature.filters.data.FilterResult
import com.zenrorio.feature.filters.data.FilterRow
import com.zenrorio.feature.filters.presenters.CategoryFilterPresenter
import com.zenrorio.feature.filters.presenters.FilterPresenter
import com.zenrorio.feature.filters.viewmodels.FilterViewModel
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import app.filter.FilterAction as GridAction
import com.zenrorio.feature.grid.shown.FilterResultGridStatisticEventProvider
import com.zenrorio.feature.statistic.pages.filters.FilterButtonEventsPlace
import com.zenrorio.feature.statistic.pages.filters.StatisticGroupFiltration
import com.zenrorio.tools.helpers.model.HeaderRow
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenters.header.RowTitleHeaderPresenter
import com.zenrorio.util.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject

class FilterFragment : BaseFilterFragment() {
    /**
     * Set only in onViewCreated from the arguments; it stays null when getInstance received null
     * or the argument has another type, and then observeResult finishes the activity.
     */
    private var gridPayload: GridTypedPayload? = null

    override val filterViewModel: FilterViewModel by viewModel()

    override val onShowClickListener = View.OnClickListener { filterViewModel.showResult() }

    override val onDropClickListener = View.OnClickListener { filterViewModel.dropAllFilter()}

    private val logger: Logger by inject()
    override val titleId: Int = R.string.filters_page

    /**
     * The lambdas reach filterViewModel only when invoked, so building this presenter at
     * construction does not resolve the view model early; the header presenter is cleared so the
     * row draws no header of its own.
     */
    private val categoryPresenter: CategoryFilterPresenter =
        CategoryFilterPresenter(
            loadCategories = { filterViewModel.loadData() },
            onCategorySelected = { position -> filterViewModel.selectCategory(position) },
        ).apply {
            setHeaderPresenter(null)
        }

    /**
     * With loadFilters null, loading is started only by the category presenter; each toggle
     * forwards its checked state and index unchanged.
     */
    private val filterPresenter: FilterPresenter =
        FilterPresenter(
            loadFilters = null,
            onFilterSelected = { checked, index -> filterViewModel.selectFilter(checked, index) },
        ).apply {
            setHeaderPresenter(null)
        }

    override var listOfPresenterTypes: List<Any> = listOf(
        FilterCategoryRow(),
        FilterRow(),
    )

    /**
     * A getter, so each read builds a new selector, yet it holds the same categoryPresenter and
     * filterPresenter fields that observeStates updates.
     */
    override val rowPresenterSelector: PresenterSelector
        get() = CustomClassPresenterSelector()
            .apply {
                RowTitleHeaderPresenter().apply {
                    setHeaderPresenter(null)
                }.also {
                    addClassPresenter(HeaderRow::class, it)
                }
                addClassPresenter(FilterCategoryRow::class, categoryPresenter)
                addClassPresenter(FilterRow::class, filterPresenter)
            }

    override val actionButtonsType: List<FilterAction> = listOf(FilterAction.SHOW_RESULT, FilterAction.DROP_ALL)

    override val filterEventPlace: FilterButtonEventsPlace = FilterButtonEventsPlace.FILTERS

    private fun observeResult(selectedFilters: List<FilterResult>) {
        // Every step uses a safe call, so a null payload, or a null from any step, falls through
        // to the run block instead of launching the grid. Pagination restarts at offset 0, and
        // SORT is the only grid action.
        gridPayload?.withActionsAndFilters(
            actionButtonsConfig = listOf(GridAction.SORT),
            filtersConfig = selectedFilters,
        )?.withPagination(
            PaginationImpl(
                offset = 0,
            )
        )?.withStatisticEventProvider(
            FilterResultGridStatisticEventProvider()
        )?.withTitle(
            getString(R.string.filtration_result)
        )?.let {
            val intent = Intent(requireContext(), GridActivityTyped::class.java)
            intent.putExtras(GridActivityTyped.toBundle(it))
            startActivity(intent)
        } ?: run {
            logger.d(TAG, "Failed to open Result activity Grid payload is null")
            activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including a return from the result grid.
        filterViewModel.sendStatisticEvent(
            StatisticGroupFiltration.ScreenShownEvents.UiFilterScreenShown
        )
    }

    private fun observeStates() {
        with(filterViewModel) {
            // Bound to viewLifecycleOwner, so observers go away with the view; this is why
            // observeStates runs only after super.onViewCreated.
            filtersResult.observe(viewLifecycleOwner) { observeResult(selectedFilters = it) }
            // Each emission replaces all category titles and puts the selection back at position
            // 0.
            categoriesState.observe(viewLifecycleOwner) { categoriesStateList ->
                categoryPresenter.setCategories(
                    categories = categoriesStateList.map { it.title },
                    initPosition = INIT_CATEGORY_POSITION,
                )
            }
            // The list index is used as the category position, so this list must be in the same
            // order as categoriesState.
            fillCategoryState.observe(viewLifecycleOwner) { fillCategoryStateList ->
                fillCategoryStateList.forEachIndexed { index, value ->
                    categoryPresenter.fillCategory(index, value.isFilled)
                }
            }
            filtersState.observe(viewLifecycleOwner) {
                filterPresenter.setFilters(list = it.filters, filterMode = it.filterMode)
            }
        }
    }
    private fun setAvailableCategoryName() {
        gridPayload?.availableFilterCategories?.let { filterViewModel.setAvailableFilterCategoryName(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The safe cast gives null for a missing or mistyped value instead of throwing.
        gridPayload = arguments?.get(GRID_TYPED_PAYLOAD) as? GridTypedPayload

        setAvailableCategoryName()

        // Only a genre payload preselects a genre; for example, a GenrePayload passes its genreId
        // and title as the selected genre's id and name.
        gridPayload?.let {
            if (it is GridTypedPayload.GenrePayload) {
                filterViewModel.setSelectedVodGenre(
                    genreId = it.genreId,
                    name = it.title,
                )
            }
        }

        // The view model receives the payload-derived category names and genre before the base
        // class setup runs.
        super.onViewCreated(view, savedInstanceState)

        observeStates()
    }

    companion object {
        private const val GRID_TYPED_PAYLOAD = "com.zenrorio.feature.filters.FilterFragment.GRID_TYPED_PAYLOAD"
        private const val INIT_CATEGORY_POSITION = 0

        val TAG: String = "FilterFragment"

        /**
         * A null payload is still put in the bundle under the key, so arguments always exist but
         * may carry no payload.
         */
        fun getInstance(gridTypedPayload: GridTypedPayload?) = FilterFragment().apply {
            arguments = bundleOf(
                GRID_TYPED_PAYLOAD to gridTypedPayload,
            )
        }
    }
}
