/*
 * One row: an optional header and its items, which BaseRowFragment.getRow turns into a ListRow.
 */
package com.zenrorio.ui.base

import androidx.leanback.widget.HeaderItem

data class RowState(
        val header: HeaderItem?,
        val rowItems: List<Any>
)
