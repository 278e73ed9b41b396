package app.rows

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.b_2
import app.rows2.PositionedItem

/**
 * Not a data class, so two rows with the same position are not made equal here.
 */
open class PositionedRow(
    private val header: HeaderItem,
    private val arrayAdapter: b_2,
    override val position: Int
) : ListRow(header, arrayAdapter), PositionedItem
