/*
 * Leanback list row whose header and adapter are also data-class properties, so equals compares
 * rows by both values.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

data class SubscriptionPeriodsListRow(
    val header: HeaderItem,
    val arrayObjectAdapter: ArrayObjectAdapter
) : ListRow(
    header,
    arrayObjectAdapter
)
