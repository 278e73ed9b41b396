/*
 * Open Leanback ListRow that also exposes a position through PositionedItem, so subclasses keep
 * the header, the adapter and the position.
 */
package app.rows

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ArrayObjectAdapter
import app.rows2.PositionedItem

open class PositionedRow(
    private val header: HeaderItem,
    private val arrayAdapter: ArrayObjectAdapter,
    override val position: Int
) : ListRow(header, arrayAdapter), PositionedItem
