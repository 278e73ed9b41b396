package ui

import androidx.leanback.widget.N_2
import androidx.leanback.widget.v_2
import app.rows2.PositionedItem

/**
 * Position defaults to -1 when none is given.
 */
internal class LabeledItem(
	presenter: v_2,
	val label: String? = null,
	override val position: Int = -1
) : N_2(presenter), PositionedItem
