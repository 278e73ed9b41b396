package app.rows

import androidx.leanback.widget.D_2
import androidx.leanback.widget.b_2
import androidx.leanback.widget.v_2
import app.rows2.PositionedItem

/**
 * Same fields as PositionedHeaderRow; only the class tells the two row kinds apart.
 */
open class PositionedCardsRow(
    private val header: v_2,
    private val arrayObjectAdapter: b_2,
    override val position: Int
) : D_2(header, arrayObjectAdapter), PositionedItem
