/*
 * Extends the shared typed grid fragment with filter and sort buttons in its title, plus a
 * subtitle, all driven by its own view model and the activity view model. Button clicks hand the
 * grid payload, and for sorting the last sort order, to the activity view model. The activity's
 * sort result flows back into this view model, and the sort-name and subtitle LiveData flow into
 * the title view. Observers are attached in onViewCreated before setSubtitle and initTitleView ask
 * the view model for values.
 */
package com.zenrorio.feature.grid.gridfragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.os.bundleOf
import com.zenrorio.R
import com.zenrorio.feature.filters.data.OrderResult
import com.zenrorio.feature.grid.GridFragmentTyped
import com.zenrorio.feature.grid.GridTypedPayload
import app.filter.FilterAction as GridAction
import com.zenrorio.feature.grid.view.ActionGridTitle
import com.zenrorio.feature.grid.viewmodels.FilterGridViewModel
import com.zenrorio.ui.buttons.ButtonView
import java.util.Locale

class FilterGridFragmentTyped<T> : GridFragmentTyped<T>() {

    companion object {
        val TAG: String = FilterGridFragmentTyped::class.java.simpleName

        fun <T> newInstance(payload: GridTypedPayload) =
            FilterGridFragmentTyped<T>().apply {
            arguments = bundleOf("GridTypedPayload" to payload)
        }

        private const val FIRST_POSITIONS_SUBTITLE_ALIGNMENT = 58f
        private const val SORT_BUTTON_TAG = "SORT_BUTTON_TAG"
    }

    /**
     * Casts the base view model. A null base gives null, but a non-null view model of another
     * class throws at first access; only the class is checked, not T.
     */
    override val viewModel: FilterGridViewModel<T>? by lazy { super.viewModel as FilterGridViewModel<T>? }

    private fun createFilterButtonView() =
        ButtonView
            .title(R.string.filters_page)
            .iconStart(R.drawable.ic_filters)
            .onClickListener { onFiltersButtonClicked() }

    private fun createSortButtonView() =
        ButtonView
            .title(R.string.default_sort_client)
            .iconStart(R.drawable.ic_sorting_def)
            .onClickListener { onSortButtonClicked() }
            .tag(SORT_BUTTON_TAG)

    private fun initTitleView() {
        // Each configured action becomes a button, in config order: FILTER and SORT map to
        // buttons, and any other action maps to null and is dropped. With no payload or config,
        // nothing is built. An empty result still reaches initButtonActions.
        payload?.actionButtonsConfig?.map {
            logger.d(TAG, "initTitleView: action= " + it.name)
            when (it) {
                GridAction.FILTER -> {
                    createFilterButtonView()
                }
                GridAction.SORT -> {
                    createSortButtonView()
                }
                else -> null
            }
        }?.filterNotNull()?.let {
            (titleView as ActionGridTitle).initButtonActions(it)
            // Runs only after the buttons are handed to the title, so the tag lookup in
            // setSortOrderName has a sort button to find.
            viewModel?.setSortButtonName()
        }
    }

    private fun onFiltersButtonClicked() {
        val gridPayload = viewModel?.gridPayload
        // Filters need the payload, so a missing view model or payload only logs a warning.
        // Sorting, by contrast, forwards nulls as they are.
        if (gridPayload != null) {
            activityViewModel.onFiltersBtnClicked(gridPayload)
        } else {
            logger.w(TAG, "Failed to process filters button. ViewModel or GridPayload is null")
        }
    }

    private fun onSortButtonClicked() {
        activityViewModel.onSortBtnClicked(
            viewModel?.lastSortOrder?.value,
            viewModel?.gridPayload
        )
    }

    private fun onSortOrderChanged(newOrder: OrderResult) {
        viewModel?.onSortOrderChanged(newOrder)
    }

    private fun setSortOrderName(sortOrderName: String) {
        ((titleView as ActionGridTitle).findViewByTag(SORT_BUTTON_TAG) as? Button)?.apply {
            // Locale.ROOT keeps the upper-casing independent of the device language, where some
            // locales map letters differently.
            text = sortOrderName.toUpperCase(
                Locale.ROOT
            )
        }
    }

    private fun setSubtitle(subtitle: String) {
        // An empty subtitle is ignored, leaving any earlier subtitle and alignment as they were.
        subtitle.takeIf { it.isNotEmpty() }?.also {
            (titleView as ActionGridTitle).setSubtitle(it)
            // The alignment changes only when a subtitle is actually shown.
            firstPositionAlignment = FIRST_POSITIONS_SUBTITLE_ALIGNMENT
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityViewModel.sortOrderResultObserver.observe(viewLifecycleOwner) { newOrder ->
            onSortOrderChanged(newOrder)
        }
        viewModel?.sortOrderName?.observe(viewLifecycleOwner) { newSortOrderName ->
            setSortOrderName(newSortOrderName)
        }
        viewModel?.subtitle?.observe(viewLifecycleOwner) { newSubtitle ->
            setSubtitle(newSubtitle)
        }
        viewModel?.setSubtitle()
        initTitleView()
    }
}
