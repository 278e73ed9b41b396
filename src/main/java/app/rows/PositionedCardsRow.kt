/*
 * Open ListRow that also implements PositionedItem; header and adapter go to ListRow and are also
 * kept privately.
 */
package app.rows

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import app.rows2.PositionedItem

open class PositionedCardsRow(
    private val header: HeaderItem,
    private val arrayObjectAdapter: ArrayObjectAdapter,
    override val position: Int
) : ListRow(header, arrayObjectAdapter), PositionedItem
