package app.rows

import androidx.leanback.widget.PageRow
import androidx.leanback.widget.HeaderItem

/**
 * Header is optional; the null default passes no header to PageRow.
 */
data class BackListRow(val header: HeaderItem? = null) : PageRow(header)
