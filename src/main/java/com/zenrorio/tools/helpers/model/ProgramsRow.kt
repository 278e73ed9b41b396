/*
 * Open Leanback ListRow with a row index through PositionRow, whose header defaults to null, so
 * callers that omit it must name later arguments.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import com.zenrorio.showcase.model.PositionRow

open class ProgramsRow(
    val header: HeaderItem? = null,
    val arrayObjectAdapter: ArrayObjectAdapter,
    override val position: Int
) : ListRow(header, arrayObjectAdapter), PositionRow
