package app.rows

import androidx.leanback.widget.PageRow
import app.rows2.PositionedItem

/**
 * Always passes a null header to PageRow; items is untyped, so callers must check element types.
 */
data class BannerCardsPositionRow(
    override val position: Int,
    val items: List<Any>
) : PageRow(null), PositionedItem
