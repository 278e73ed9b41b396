package app.banner

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter

class CyclicBannerAdapter(presenter: Presenter) : ArrayObjectAdapter(presenter) {

    val itemCount: Int
        get() {
            return unmodifiableList<Any>().size
        }

    override fun get(realPosition: Int): Any {
        val items = unmodifiableList<Any>()
        if (items.isEmpty()) {
            return 0
        }
        // Positions wrap around: with 3 items, position 7 reads index 1.
        return items[realPosition % items.size]
    }

    override fun size(): Int {
        // Reported as endless once items exist so the row keeps scrolling; use itemCount for the true count.
        if (itemCount == 0) {
            return 0
        }
        return Integer.MAX_VALUE
    }
}
