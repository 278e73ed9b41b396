package app.rows

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.b_2

/**
 * Data class, so rows with equal header and adapter compare equal and hash alike.
 */
data class PersonsVodsListRow(
    private val header: HeaderItem,
    private val arrayObjectAdapter: b_2,
) : ListRow(header, arrayObjectAdapter)
