package com.zenrorio.feature.banner

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

class BannersArrayObjectAdapter : ArrayObjectAdapter {
    constructor(presenter: Presenter) : super(presenter)
    constructor(presenterSelector: PresenterSelector) : super(presenterSelector)

    fun addAll(list: List<Any>) {
        // Inserts at index 0, ahead of any items already present.
        addAll(0, list)
    }

    // Wraps around the real items so the banner row scrolls endlessly
    override fun get(position: Int): Any {
        val list = unmodifiableList<Any>()
        // Guards the modulo below against division by zero.
        if (list.isEmpty()) return 0
        // Example: 3 items, position 7 maps to index 1.
        return list[position % list.size]
    }

    val realSize: Int
        get() {
            val list = unmodifiableList<Any>()
            return list.size
        }

    override fun size(): Int {
        // Endless row once items exist; use realSize for the true item count.
        return if (realSize == 0) 0 else Int.MAX_VALUE
    }
}
