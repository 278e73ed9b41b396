/*
 * Runs the filter screen for a grid: it reads a GridTypedPayload from its arguments and seeds the
 * view model with the payload's filters and, for genre payloads, the genre. The base class then
 * loads and renders a category row and a sort row. View-model LiveData drive the two row
 * presenters. When selected filters are emitted, it opens GridActivityTyped with the payload
 * narrowed to the sort action and those filters, and without a payload it finishes the activity
 * instead.
 */
package app.filters

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.leanback.widget.PresenterSelector
import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.grid.shown.FilterResultGridStatisticEventProvider
import app.filters2.FiltersViewModel
import app.filtration.FiltrationEvent
import app.filtration.StatisticScreen
import com.zenrorio.feature.filters.data.FilterAction
import app.filters4.CategoryFilter
import app.filters4.SortFilterItem
import com.zenrorio.feature.filters.data.FilterAction as FiltersAction
import app.filters.ui.CategoryFilterPresenter
import app.filters.ui.FilterPresenter
import app.ui.items.TitleItem
import app.ui.presenter.CategoryPresenter
import app.ui.widgets.KClassPresenterSelector
import org.koin.androidx.viewmodel.ext.android.viewModel

class FilterFragment : BaseFilterFragment() {

    companion object {
        private const val GRID_TYPED_PAYLOAD = "com.zenrorio.feature.filters.FilterFragment.GRID_TYPED_PAYLOAD"

        private val TAG = FilterFragment::class.java.simpleName

        /**
         * The payload is stored under GRID_TYPED_PAYLOAD and read back with BundleCompat in
         * onViewCreated.
         */
        fun newInstance(payload: GridTypedPayload): FilterFragment =
            FilterFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(GRID_TYPED_PAYLOAD, payload)
                }
            }

        fun getTag(): String {
            return TAG
        }
    }

    private var gridPayload: GridTypedPayload? = null

    override val viewModel: FiltersViewModel by viewModel()

    private val showResultClickListener = View.OnClickListener { viewModel.showResults() }
    private val dropAllClickListener = View.OnClickListener { viewModel.dropAll() }

    override val dropAllListener: View.OnClickListener
        get() = dropAllClickListener

    override val showResultListener: View.OnClickListener
        get() = showResultClickListener

    override val titleId = R.string.filter_screen_title

    /**
     * Created once with the fragment and registered in createPresenterSelector, so the observers
     * below update the same presenter that renders the CategoryFilter row.
     */
    private val sortAdapter = CategoryFilterPresenter(
        { viewModel.onCategoryClicked() }, { viewModel.onCategorySelected(it) }).also {
        it.E(null)
    }

    private val filterAdapter = FilterPresenter(null) { selected, position ->
        viewModel.onFilterChecked(selected, position)
    }.also {
        it.E(null)
    }

    /**
     * Holds one item of each type, which createPresenterSelector matches by class to sortAdapter
     * and filterAdapter respectively.
     */
    override val filterItems: List<Any> = listOf(CategoryFilter(), SortFilterItem())

    /**
     * Sent on every resume, including when returning from the results grid.
     */
    override fun onResume() {
        super.onResume()
        viewModel.sendEvent(
            FiltrationEvent.Ui.FiltersScreenShown
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Payload filters and the genre are applied before super.onViewCreated, because the base
        // class calls loadFilters on the view model there.
        gridPayload = arguments?.let {
            BundleCompat.getParcelable(it, GRID_TYPED_PAYLOAD, GridTypedPayload::class.java)
        }
        applyPayloadFilters()
        (gridPayload as? GridTypedPayload.GenrePayload)?.let {
            viewModel.setGenre(it.genreId, it.genreName)
        }
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Each emission of selected filters starts a new grid activity.
            selectedFilters.observe(viewLifecycleOwner) { startGridActivity(it) }
            categories.observe(viewLifecycleOwner) { sortAdapter.setItems(it.map { it.title }, 0) }
            // States are matched to category rows by list position, so index 2 updates the third
            // category's selected value.
            categoryStates.observe(viewLifecycleOwner) { categoryItems ->
                categoryItems.forEachIndexed { index, maybeCategory ->
                    maybeCategory.selectedValue.let {
                        sortAdapter.updateItem(index, it)
                    }
                }
            }
            filterState.observe(viewLifecycleOwner) {
                filterAdapter.update(it.items, it.selectedPosition)
            }
        }
    }

    /**
     * Every step of the chain is skipped when gridPayload is null, which leaves
     * filteredGridPayload null. Otherwise the grid is limited to the SORT action, starts with a
     * pagination total of 0, and gets the filter-result title and statistics provider.
     */
    private fun startGridActivity(selectedSort: List<SortFilterItem>) {
        val filteredGridPayload: GridTypedPayload? =
            gridPayload?.withActionsAndFilters(listOf(FiltersAction.SORT), selectedSort)
                ?.withPagination(PaginationImpl(total = 0))
                ?.withStatisticEventProvider(FilterResultGridStatisticEventProvider())
                ?.withTitle(getString(R.string.filter_result_screen_title))
        if (filteredGridPayload != null) {
            startActivity(
                Intent(requireContext(), GridActivityTyped::class.java).apply {
                    putExtras(GridActivityTyped.newBundle(filteredGridPayload))
                }
            )
        } else {
            activity?.finish()
        }
    }

    private fun applyPayloadFilters() {
        gridPayload?.filters?.let { viewModel.setFilters(it) }
    }

    override val buttonTypes = listOf(
        FilterAction.SHOW_RESULT,
        FilterAction.DROP_ALL
    )

    private val statisticScreen = StatisticScreen.FILTERS

    /**
     * TitleItem renders through a fresh CategoryPresenter, while the other two row types reuse the
     * presenters that the observers update.
     */
    override fun createPresenterSelector(): PresenterSelector {
        return KClassPresenterSelector()
            .addPresenter(
                TitleItem::class,
                CategoryPresenter()
                    .also {
                        it.E(null)
                    }
            )
            .addPresenter(CategoryFilter::class, sortAdapter)
            .addPresenter(SortFilterItem::class, filterAdapter)
    }
}
