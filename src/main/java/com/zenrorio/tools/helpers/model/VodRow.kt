package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import com.zenrorio.showcase.model.PositionRow

/**
 * The content card's row of VOD recommendations: a type of its own, like PersonRow, so that the
 * card's presenter selector and addOrReplace tell it apart from the other rows.
 */
open class VodRow(
    val header: HeaderItem,
    val arrayObjectAdapter: ArrayObjectAdapter,
    override val position: Int
) : ListRow(header, arrayObjectAdapter), PositionRow
