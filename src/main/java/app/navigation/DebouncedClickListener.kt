package app.navigation

import androidx.leanback.widget.L_2
import androidx.leanback.widget.O_2
import androidx.leanback.widget.U_2
import androidx.leanback.widget.X_2
import java.util.Date
import kotlin.math.abs

/**
 * Drops repeat clicks on the same item, tracked per item.
 */
class DebouncedClickListener(
    private val action: (Any) -> Unit,
) : L_2 {

    companion object {
        private const val MAX_TIME_MILLIS = 500L
    }

    private val lastClickTimes = mutableMapOf<Any?, Long>()

    override fun a(
        itemViewHolder: O_2.a_2,
        item: Any?,
        rowViewHolder: X_2.b_2,
        row: Any?,
    ) {
        // A row that is not a U_2 throws ClassCastException.
        debounceClick(itemViewHolder, item, rowViewHolder, row as U_2)
    }


    // Ignores repeated clicks on the same item within MAX_TIME_MILLIS.
    fun debounceClick(
        itemViewHolder: O_2.a_2,
        item: Any?,
        rowViewHolder: X_2.b_2,
        row: U_2,
    ) {
        val lastClickTime = lastClickTimes[item]
        val now = Date().time
        // The time is stored even for dropped clicks, so a steady stream keeps being dropped:
        // clicks at 0, 300 and 700 ms fire only the first, since 700 − 300 = 400 ≤ 500.
        lastClickTimes[item] = Date().time
        if (lastClickTime == null || abs(now - lastClickTime) > MAX_TIME_MILLIS) {
            // A null item is recorded but never passed to action.
            item?.let { action.invoke(it) }
        }
    }
}
