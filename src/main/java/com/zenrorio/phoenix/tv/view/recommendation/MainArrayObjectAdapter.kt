/*
 * An ObjectAdapter over a private list where add(index, item) overwrites instead of inserting, so
 * existing positions never shift. Each change notifies observers.
 */
package com.zenrorio.phoenix.tv.view.recommendation

import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.PresenterSelector

import java.util.ArrayList

class MainArrayObjectAdapter(presenterSelector: PresenterSelector) :
    ObjectAdapter(presenterSelector) {

    private val items = ArrayList<Any>()

    fun add(item: Any) {
        items.add(item)
        notifyChanged()
    }

    /**
     * With three items, index 1 replaces that item and reports one changed item at 1, while index
     * 3 appends through add(item) with a full change notice.
     */
    fun add(index: Int, item: Any) {
        if (size() == index)
            add(item)
        else {
            if (items.size > index) {
                items.removeAt(index)
                items.add(index, item)
            } else {
                add(item)
            }
            notifyItemRangeChanged(index, 1)
        }
    }

    override fun size(): Int {
        return items.size
    }

    override fun get(position: Int): Any {
        return items.get(position)
    }

    companion object {
        val TAG: String = MainArrayObjectAdapter::class.java.simpleName
    }

}
