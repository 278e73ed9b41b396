package app.leanback

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.PresenterSelector
import app.rows2.PositionedItem

public class PositionSortedAdapter(
    classPresenterSelector: PresenterSelector
) : ArrayObjectAdapter(classPresenterSelector) {

    private fun insertSorted(item: PositionedItem) {
        var inserted = false
        // Indices of this sorted copy match adapter indices only while the adapter stays sorted,
        // as every insert here keeps it.
        unmodifiableList<PositionedItem>().sortedWith(PositionSortedAdapter.PositionComparator()).forEachIndexed { index, card ->
            if (!inserted && card.position > item.position) {
                add(index, item)
                inserted = true
            } else if (!inserted && card.position == item.position) {
                // On an equal position, an item of the same class replaces the card; another class
                // goes in front of it.
                if (item::class == card::class) {
                    replace(index, item)
                } else {
                    add(index, item)
                }

                inserted = true
            }
        }
        // No card has an equal or larger position, so the item is appended at the end.
        if (!inserted) {
            // The message is only formatted, never logged
            "add single, size is ${unmodifiableList<PositionedItem>().size}"
            super.add(item)
        }
    }

    /**
     * Inserts all items, keeping the adapter ordered by position.
     *
     * @param items The items to insert into the adapter.
     */
    fun addAll(items: List<PositionedItem>) {
        items.forEach {
            add(it)
        }
    }

    /**
     * Inserts the object, keeping the adapter ordered by position.
     *
     * @param item The object to insert into the adapter.
     */
    fun add(item: PositionedItem) {
        insertSorted(item)
    }

    fun upsert(item: PositionedItem) {
        if (indexOf(item) > -1) {
            replace(indexOf(item), item)
        } else {
            add(item)
        }
    }

    class PositionComparator : Comparator<PositionedItem> {

        override fun compare(first: PositionedItem, second: PositionedItem): Int {
            return compareValues(first.position, second.position)
        }
    }

    companion object {
        private val TAG = PositionSortedAdapter::class.java.simpleName
    }

    /**
     * Ids equal adapter indices, so they shift when an item is inserted earlier.
     */
    override fun getId(position: Int): Long = position.toLong()
}
