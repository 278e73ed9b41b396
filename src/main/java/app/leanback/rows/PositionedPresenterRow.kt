/*
 * Leanback ListRow that reports a fixed position through PositionedItem; the header is optional
 * and defaults to null.
 */
package app.leanback.rows

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import app.rows2.PositionedItem

internal class PositionedPresenterRow(
    override val position: Int,
    objectAdapter: ObjectAdapter,
    header: HeaderItem? = null
) : ListRow(header, objectAdapter), PositionedItem
