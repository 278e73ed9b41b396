package app.rows

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import app.rows2.PositionedItem

/**
 * Header and adapter are kept privately and also handed to ListRow, together with a fixed position.
 */
open class PositionedHeaderRow(
    private val header: HeaderItem,
    private val arrayObjectAdapter: ArrayObjectAdapter,
    override val position: Int
) : ListRow(header, arrayObjectAdapter), PositionedItem
