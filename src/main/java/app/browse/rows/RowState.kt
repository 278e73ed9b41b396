/*
 * One row's optional header and items, which toRowObject turns into a ListRow.
 */
package app.browse.rows

import androidx.leanback.widget.HeaderItem

data class RowState(
    val header: HeaderItem?,
    val rowItems: List<Any>,
)
