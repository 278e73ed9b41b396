/*
 * Headerless leanback page row that carries a serial's season list along with its PositionRow
 * position.
 */
package com.zenrorio.feature.vod.serials.ui.rows

import androidx.leanback.widget.PageRow
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.showcase.model.PositionRow

class SerialWithSeasonsPageRow(val seasons: List<Season>, override val position: Int) : PageRow(null),
    PositionRow
