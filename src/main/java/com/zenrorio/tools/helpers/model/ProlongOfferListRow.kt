/*
 * Data-class ListRow of a header and adapter whose generated equality compares those two
 * properties.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

data class ProlongOfferListRow(
    val header: HeaderItem,
    val arrayObjectAdapter: ArrayObjectAdapter
) : ListRow(header, arrayObjectAdapter)
