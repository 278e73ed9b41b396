package app.rows

import androidx.leanback.widget.N_2
import app.rows2.PositionedItem

/**
 * Always passes a null header to N_2; items is untyped, so callers must check element types.
 */
data class BannerCardsPositionRow(
    override val position: Int,
    val items: List<Any>
) : N_2(null), PositionedItem
