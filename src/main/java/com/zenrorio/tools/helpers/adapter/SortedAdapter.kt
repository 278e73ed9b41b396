/*
 * A Leanback ArrayObjectAdapter that keeps PositionRow items ordered by their position field as
 * they are added. addSorted inserts each row before the first stored row with a larger position.
 * At an equal position it replaces a row of the same class, or inserts a row of a different class
 * ahead of it. The type-based helpers decide between replace and add, or what to remove, by
 * reified row type. Item ids are plain adapter indexes.
 */
package com.zenrorio.tools.helpers.adapter

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.extensions.logd

class SortedAdapter(classPresenterSelector: PresenterSelector) :
    ArrayObjectAdapter(classPresenterSelector) {

    private fun addElem(elem: PositionRow) {
        // Insert before the first row with a greater position, or at an equal position
        var added = false
        // The index in the sorted copy is used on the adapter itself, which holds only while the
        // stored rows are already in position order.
        unmodifiableList<PositionRow>().sortedBy { it.position }.forEachIndexed { index, storedObj ->
            if (!added) {
                if (storedObj.position > elem.position) {
                    add(index, elem)
                    added = true
                } else if (storedObj.position == elem.position) {
                    // Position equals, replace old object if the classes are equal
                    if (elem::class.java == storedObj::class.java) {
                        replace(index, elem)
                    } else {
                        add(index, elem)
                    }
                    added = true
                }
            }
        }

        // Reached for an empty adapter or when every stored position is lower, so the row is
        // appended.
        if (!added) {
            logd("add single, size is ${unmodifiableList<PositionRow>().size}", "SortedAdapter")

            add(elem)
        }
    }

    fun addAllSorted(list: List<PositionRow>) {
        list.forEach {
            addSorted(it)
        }
    }

    inline fun <reified T : PositionRow> addElementByType(row: PositionRow) {
        val storedObj = unmodifiableList<PositionRow>().filterIsInstance<T>().firstOrNull()
        if (storedObj != null) {
            // Any stored row of type T leads here, but replaceElem still falls back to addSorted
            // when this exact row is not found.
            replaceElem(row)
        } else {
            addSorted(row)
        }
    }

    fun addSorted(elem: PositionRow) {
        addElem(elem)
    }

    override fun getId(position: Int): Long {
        // Ids are adapter indexes, so they shift when rows are inserted or removed.
        return position.toLong()
    }

    fun removeByHeader(header: String?) {
        // Rows without a header are skipped, and only the first row whose header name matches is
        // removed.
        unmodifiableList<Row>().filter { it.headerItem != null }
            .find { it.headerItem.name == header }?.let {
            remove(it)
        }
    }

    inline fun <reified T : PositionRow> removeByPositionAndType(position: Int) {
        unmodifiableList<PositionRow>().filterIsInstance<T>()
            .find { it.position == position }?.let {
                remove(it)
            }
    }

    fun replaceElem(row: PositionRow) {
        // The lookup uses equals on the row, not its position.
        val position = indexOf(row)
        if (position > -1) {
            replace(position, row)
        } else {
            addSorted(row)
        }
    }
}
