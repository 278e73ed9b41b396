/*
 * Data-class ListRow holding a header and adapter; generated equality compares these two
 * properties, not object identity.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

data class PersonsVodsListRow(
    val header: HeaderItem,
    val arrayObjectAdapter: ArrayObjectAdapter
) : ListRow(header, arrayObjectAdapter)
