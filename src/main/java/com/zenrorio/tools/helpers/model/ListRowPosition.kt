/*
 * Open Leanback ListRow that also exposes its row index through PositionRow, so subclasses inherit
 * header, adapter and position.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import com.zenrorio.showcase.model.PositionRow

open class ListRowPosition(
    val header: HeaderItem,
    val arrayObjectAdapter: ArrayObjectAdapter,
    override val position: Int
) : ListRow(header, arrayObjectAdapter), PositionRow
