/*
 * Headerless leanback list row for seasons. Its default position of 0 comes before
 * EpisodesListRow's default of 1.
 */
package com.zenrorio.feature.vod.serials.ui.rows

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import com.zenrorio.showcase.model.PositionRow

class SeasonListRow(adapter: ObjectAdapter, override val position: Int = 0) :
    ListRow(null, adapter), PositionRow
