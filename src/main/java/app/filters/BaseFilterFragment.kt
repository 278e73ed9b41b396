/*
 * Builds a leanback filter screen whose rows are a title row followed by the subclass's filter
 * items, rendered through the subclass's presenter selector. On view creation it shows a progress
 * bar, observes the view model's availability flag and asks the view model to load filters. When
 * availability is true, it hides the spinner, builds the action buttons from buttonTypes and
 * appends the filter items. When it is false, it shows the error title with a single back button
 * that finishes the activity.
 */
package app.filters

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.PresenterSelector
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.FragmentFilterBinding
import com.zenrorio.ui.buttons.ButtonItem
import app.filtration.FiltrationEvent
import app.filters2.BaseFiltersViewModel
import com.zenrorio.feature.filters.data.FilterAction
import com.zenrorio.tools.utils.setVisible
import app.ui.items.TitleItem
import app.ui.widgets.BaseFragment
import app.leanback.SpacingItemDecoration
import org.koin.core.component.KoinComponent
import player.ui.KeyEventHandler
import java.util.Locale

abstract class BaseFilterFragment : BaseFragment(R.layout.fragment_filter), KoinComponent, KeyEventHandler {

    open val binding: FragmentFilterBinding by viewBinding(FragmentFilterBinding::bind)


    abstract val viewModel: BaseFiltersViewModel

    /**
     * Only SHOW_RESULT and DROP_ALL become buttons in updateButtons, and any other action is
     * dropped.
     */
    abstract val buttonTypes: List<FilterAction>

    private lateinit var adapter: ArrayObjectAdapter
    abstract val filterItems: List<Any>

    abstract val titleId: Int

    private val backClickListener: View.OnClickListener by lazy {
        View.OnClickListener {
            requireActivity().finish()
        }
    }

    abstract fun createPresenterSelector(): PresenterSelector
    abstract val dropAllListener: View.OnClickListener
    abstract val showResultListener: View.OnClickListener


    /**
     * Returns true for every key event, so all of them count as handled. Only the release of the
     * Back key sends the exit event, and the press itself is swallowed.
     */
    override fun onBackKeyPressed(event: KeyEvent): Boolean {

        if (event.action == KeyEvent.ACTION_UP) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    viewModel.sendEvent(FiltrationEvent.RcuExitBackButtonPressed)
                }
            }
        }
        return true

    }

    /**
     * Yields an empty string instead of throwing when the fragment has no context, for example
     * after it is detached.
     */
    private fun getUpperTitle(titleRes: Int): String =
        context?.resources?.getString(titleRes)?.uppercase(Locale.getDefault()) ?: ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progressBar.setVisible(true)
        // LiveData delivers only once the view lifecycle is started, which is after this method
        // returns, so the adapter set up below exists by the time handleAvailability runs.
        viewModel.availability.observe(viewLifecycleOwner) { handleAvailability(it) }

        setupAdapter()

        setupRecycler()

        viewModel.loadFilters()
    }

    private fun showResults() {
        updateButtons()
        binding.progressBar.setVisible(false)
        binding.errorTitle.setVisible(false)
        updateAdapterItems()
    }

    private fun showError() {
        setupButtonGroup()
        binding.progressBar.setVisible(false)
        binding.errorTitle.setVisible(true)
    }

    /**
     * The title always sits at index 0, and updateAdapterItems inserts the filter items from index
     * 1 so they follow it.
     */
    private fun setupAdapter() {
        adapter = ArrayObjectAdapter(createPresenterSelector()).apply {
            add(0, TitleItem(titleId))
        }
    }

    private fun updateAdapterItems() {
        adapter.addAll(1, filterItems)
    }

    private fun handleAvailability(isAvailable: Boolean) {
        if (isAvailable) {
            showResults()
        } else {
            showError()
        }
    }

    /**
     * Used on the error path: the button group then holds only a centered back button, and its
     * layout requests focus.
     */
    private fun setupButtonGroup() {
        binding.buttonGroup.setItemsFromArray(
            ButtonItem.Builder.ofViewGroup(
                createButtonLayout().apply {
                    addView(createBackButton())
                    gravity = Gravity.CENTER
                    requestFocus()
                }
            )
        )
    }

    /**
     * Each listed action maps to a titled button wired to the subclass's listener, and nulls are
     * filtered out, so [SHOW_RESULT, DROP_ALL] yields two buttons in that order.
     */
    private fun updateButtons() {
        binding.buttonGroup.setItems(
            buttonTypes.map {
                when (it) {
                    FilterAction.SHOW_RESULT ->
                        ButtonItem.Builder.ofTitle(getUpperTitle(R.string.filters_show_results))
                            .withOnClickListener(showResultListener)

                    FilterAction.DROP_ALL ->
                        ButtonItem.Builder.ofTitle(getUpperTitle(R.string.filters_reset_all))
                            .withOnClickListener(dropAllListener)

                    else -> null
                }
            }.filterNotNull()
        )
    }

    /**
     * Spacing falls back to 0 pixels when no context is attached. The grid shows the shared
     * ArrayObjectAdapter through an ItemBridgeAdapter, so later adds to it reach the grid.
     */
    private fun setupRecycler() {
        binding.gridView.addItemDecoration(
            SpacingItemDecoration(
                context?.resources?.getDimensionPixelSize(R.dimen.grid_filter_item_divider)
                    ?: 0
            )
        )
        binding.gridView.adapter = null
        binding.gridView.adapter = ItemBridgeAdapter(adapter)
    }

    private fun createButtonLayout(): LinearLayout =
        LinearLayout(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

    /**
     * The view is inflated against buttonGroup for its layout params but is not attached. If the
     * root isn't a Button, the result is null and no text or listener is set.
     */
    private fun createBackButton(): Button? =
        LayoutInflater.from(context)
            .inflate(R.layout.grid_button_item, binding.buttonGroup, false)
            .let { it as? Button }
            .apply {
                this?.text = getUpperTitle(R.string.back_button_title)
                this?.setOnClickListener(backClickListener)
            }
}
