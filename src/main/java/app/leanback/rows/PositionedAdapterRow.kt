/*
 * Headerless Leanback ListRow over an adapter that also exposes a position.
 */
package app.leanback.rows

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import app.rows2.PositionedItem

class PositionedAdapterRow(adapter: ObjectAdapter, override val position: Int)
    : ListRow(null, adapter), PositionedItem
