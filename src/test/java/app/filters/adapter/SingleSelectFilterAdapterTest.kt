/*
 * Binds one view holder to a selected item and then to an unselected one, as a recycled row is,
 * taps its check box and reads back the box and both items' selected flags. Both single-select
 * adapters go through the same steps with the same layout, and each must end with the tapped item
 * selected.
 */
package app.filters.adapter

import android.app.Application
import android.widget.FrameLayout
import com.zenrorio.R
import com.zenrorio.feature.filters.data.Filter
import com.zenrorio.feature.filters.interfaces.SelectedFilter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The single-choice filter lists: a tap selects its item even when its box once showed the selected one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SingleSelectFilterAdapterTest {

    /**
     * Ignores every callback; only the adapter's state and the items' flags are checked.
     */
    private val listener = object : SelectedFilter {
        override fun selectFilter(isSelected: Boolean, index: Int) {}
    }

    private fun tapAfterRecycling(adapter: SingleSelectFilterAdapter): List<Boolean> {
        // Drama starts selected and Comedy unselected, so the first bind leaves the box checked.
        val items = listOf(Filter("Drama", "drama", isSelected = true), Filter("Comedy", "comedy"))
        adapter.addItems(items)
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // The cast assumes both adapters create BaseFilterHolder rows for view type 0.
        val holder = adapter.onCreateViewHolder(parent, 0) as BaseFilterAdapter.BaseFilterHolder
        adapter.onBindViewHolder(holder, 0)
        // The selected item's box is recycled for the other item, which is then tapped.
        adapter.onBindViewHolder(holder, 1)
        holder.checkBox.performClick()
        // Gives the box's state first, then Drama's and Comedy's selected flags.
        return listOf(holder.checkBox.isChecked) + items.map { it.isSelected }
    }

    @Test
    fun aRecycledSelectedBoxSelectsTheItemItNowShows() {
        val layout = R.layout.view_item_default_multi_selection_checkbox
        // Expected: the box is checked, Drama is unselected and Comedy is selected. The tap moved
        // the single selection to the item the box shows.
        assertEquals(listOf(true, false, true), tapAfterRecycling(SingleSelectLayoutAdapter(layout, listener)))
        assertEquals(listOf(true, false, true), tapAfterRecycling(SingleSelectToggleAdapter(layout, listener)))
    }
}
