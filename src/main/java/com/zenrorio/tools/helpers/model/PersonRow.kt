/*
 * Open Leanback ListRow that adds a row index through PositionRow, built from the same header and
 * adapter it exposes.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import com.zenrorio.showcase.model.PositionRow

open class PersonRow(
        val header: HeaderItem,
        val arrayObjectAdapter: ArrayObjectAdapter,
        override val position: Int
    ) : ListRow(header, arrayObjectAdapter), PositionRow
