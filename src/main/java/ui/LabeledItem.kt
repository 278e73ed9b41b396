/*
 * A leanback PageRow with an optional label and a PositionedItem position that defaults to -1.
 */
package ui

import androidx.leanback.widget.PageRow
import androidx.leanback.widget.HeaderItem
import app.rows2.PositionedItem

internal class LabeledItem(
	presenter: HeaderItem,
	val label: String? = null,
	override val position: Int = -1
) : PageRow(presenter), PositionedItem
