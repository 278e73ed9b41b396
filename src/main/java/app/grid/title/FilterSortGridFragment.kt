/*
 * Shows a grid whose title bar carries filter and sort buttons, built from the payload's action
 * list. After the base view is created, it observes the order stream and the presenter's sort
 * title and filter summary, then builds the title actions and asks the presenter to load filters.
 * Button clicks pass the presenter's payload or current sort order to statisticEventViewModel.
 * Order results come back into the presenter, and its sort title and summary then update the sort
 * button text and the subtitle.
 */
package app.grid.title

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.os.bundleOf
import app.R
import com.zenrorio.feature.filters.data.FilterAction
import app.grid3.FilteredGridPresenter
import com.zenrorio.feature.filters.data.OrderResult
import com.zenrorio.feature.grid.GridFragment
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.grid.view.ActionGridTitle
import com.zenrorio.ui.buttons.ButtonItem

class FilterSortGridFragment<T> : GridFragment<T>() {

    companion object {
        val TAG: String = FilterSortGridFragment::class.java.simpleName

        fun <T> newInstance(
            payload: GridTypedPayload,
        ) = FilterSortGridFragment<T>().apply {
            arguments = bundleOf(
                GridTypedPayload::class.java.simpleName to payload,
            )
        }
    }

    /**
     * Lazily narrows the base view model. The cast throws if the base returns an object of another
     * type, while null stays null, so every use below is null-safe. It calls super.getViewModel()
     * rather than the override, so it does not recurse.
     */
    private val presenter by lazy {
        super.getViewModel() as FilteredGridPresenter?
    }

    /**
     * Returns the cached, narrowed presenter, so openFilter and openSort see FilteredGridPresenter
     * members such as payload and sortOrder.
     */
    override fun getViewModel(): FilteredGridPresenter? = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed
        // and are not delivered to a dead view.
        statisticEventViewModel.orderLiveData.observe(viewLifecycleOwner, FunctionObserver {
            applyOrder(it)
        })
        presenter?.sortTitle?.observe(viewLifecycleOwner, FunctionObserver {
            setSortButtonText(it)
        })
        presenter?.filterSummary?.observe(viewLifecycleOwner, FunctionObserver {
            setSubtitleText(it)
        })

        // Requested only after the filterSummary observer is in place.
        presenter?.updateFilterSummary()

        // Runs after super.onViewCreated because it casts requireView() to ActionGridTitle.
        initTitleView()
    }

    private fun createFilterButton() = ButtonItem.builder(R.string.facet_filter_apply_button)
        .withIconRes(R.drawable.ic_filters)
        .withOnClickListener { openFilter() }

    private fun createSortButton() = ButtonItem.builder(R.string.facet_filter_sort_title)
        .withIconRes(R.drawable.ic_sort)
        .withOnClickListener { openSort() }
        .withTag("SORT_BUTTON_TAG")

    private fun initTitleView() {
        // With no action list, no buttons are shown and loadFilters is never called.
        val actionsPair = payload?.actionButtons ?: return

        // Keeps payload order and drops unsupported actions. For example, [FILTER,
        // CLEAR_WATCH_HISTORY, SORT] gives the filter button and then the sort button.
        val buttons = actionsPair.map { button ->
            when (button) {
                FilterAction.FILTER -> createFilterButton()
                FilterAction.SORT -> createSortButton()
                else -> null
            }
        }.filterNotNull()
        (requireView() as ActionGridTitle).apply {
            setActions(buttons)
        }
        presenter?.loadFilters()
    }

    private fun openFilter() {
        getViewModel()?.payload?.let {
            statisticEventViewModel.submitPayload(it)
        }
    }

    private fun openSort() {
        // Sends the current sort order value, which may be null, together with the payload.
        statisticEventViewModel.submitTitleAndPayload(
            getViewModel()?.sortOrder?.value, getViewModel()?.payload
        )
    }

    private fun applyOrder(newOrder: OrderResult) {
        presenter?.onSortOrderChanged2(newOrder)
    }

    private fun setSortButtonText(sortOrderName: String) {
        (requireView() as ActionGridTitle).findViewByTag("SORT_BUTTON_TAG")?.let {
            if (it is Button) {
                // For example, "newest" is shown as "NEWEST".
                it.text = sortOrderName.uppercase()
            }
        }
    }

    private fun setSubtitleText(subtitle: String) {
        // An empty summary leaves the existing subtitle and alignment offset untouched.
        subtitle.takeIf { it.isNotEmpty() }?.let {
            (requireView() as ActionGridTitle).subtitle = it
            setAlignmentOffset(58f)
        }
    }
}
