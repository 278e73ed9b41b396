package app.rows

import androidx.leanback.widget.D_2
import androidx.leanback.widget.b_2
import androidx.leanback.widget.v_2
import app.rows2.PositionedItem

/**
 * Header and adapter are kept privately and also handed to D_2, together with a fixed position.
 */
open class PositionedHeaderRow(
    private val header: v_2,
    private val arrayObjectAdapter: b_2,
    override val position: Int
) : D_2(header, arrayObjectAdapter), PositionedItem
