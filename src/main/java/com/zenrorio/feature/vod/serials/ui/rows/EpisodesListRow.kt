/*
 * Headerless leanback list row for episodes that exposes its position through PositionRow, with a
 * default position of 1.
 */
package com.zenrorio.feature.vod.serials.ui.rows

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import com.zenrorio.showcase.model.PositionRow

class EpisodesListRow(adapter: ObjectAdapter, override val position: Int = 1) :
    ListRow(null, adapter), PositionRow
