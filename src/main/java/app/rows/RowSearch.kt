/*
 * PageRow whose header and position both have defaults, so it can be built with no arguments.
 */
package app.rows

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.PageRow
import app.rows2.PositionedItem

data class RowSearch(
    private val header: HeaderItem? = null,
    override val position: Int = 0
) : PageRow(header), PositionedItem
