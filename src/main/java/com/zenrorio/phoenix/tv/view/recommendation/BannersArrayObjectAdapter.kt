/*
 * Makes a non-empty list look endless: size reports Int.MAX_VALUE and get wraps positions with a
 * modulo, so with 3 banners, position 7 returns item 1.
 */
package com.zenrorio.phoenix.tv.view.recommendation

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter

class BannersArrayObjectAdapter(presenter: Presenter) : ArrayObjectAdapter(presenter) {
    val realSize: Int get() = unmodifiableList<Any>().size

    override fun size(): Int = if (realSize == 0) 0 else Int.MAX_VALUE

    override operator fun get(position: Int): Any {
        val l = unmodifiableList<Any>()
        return l[position % l.size]
    }
}
