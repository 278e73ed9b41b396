/*
 * A Leanback item click listener that passes clicked items to `action` and drops repeat clicks on
 * the same item within 500 ms. Each item's last click time is kept in a map keyed by the item
 * itself, so item equality decides what counts as the same item.
 */
package app.navigation

import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import java.util.Date
import kotlin.math.abs

class DebouncedClickListener(
    private val action: (Any) -> Unit,
) : OnItemViewClickedListener {

    companion object {
        private const val MAX_TIME_MILLIS = 500L
    }

    /**
     * A null item gets its own entry like any other key.
     */
    private val lastClickTimes = mutableMapOf<Any?, Long>()

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder,
        row: Row?,
    ) {
        // A row that is not a Row throws ClassCastException.
        debounceClick(itemViewHolder, item, rowViewHolder, row as Row)
    }


    // Ignores repeated clicks on the same item within MAX_TIME_MILLIS.
    fun debounceClick(
        itemViewHolder: Presenter.ViewHolder,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder,
        row: Row,
    ) {
        val lastClickTime = lastClickTimes[item]
        val now = Date().time
        // The time is stored on every click, including dropped ones. Example: clicks at 0, 400 and
        // 800 ms give gaps of 400 ms, which are not over 500, so only the first click passes.
        lastClickTimes[item] = Date().time
        if (lastClickTime == null || abs(now - lastClickTime) > MAX_TIME_MILLIS) {
            // A null item has its time recorded but is never passed to `action`.
            item?.let { action.invoke(it) }
        }
    }
}
