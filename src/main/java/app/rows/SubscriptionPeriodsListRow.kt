/*
 * Leanback ListRow made from a header and an adapter, with data-class equality over those two
 * values.
 */
package app.rows

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ArrayObjectAdapter

data class SubscriptionPeriodsListRow(
    private val header: HeaderItem,
    private val arrayObjectAdapter: ArrayObjectAdapter,
) : ListRow(header, arrayObjectAdapter)
