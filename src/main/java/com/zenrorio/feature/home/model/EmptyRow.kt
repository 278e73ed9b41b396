/*
 * Leanback PageRow holding just its header, an optional str and a PositionRow position that
 * defaults to -1.
 */
package com.zenrorio.feature.home.model

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.PageRow

import com.zenrorio.showcase.model.PositionRow

class EmptyRow(
    header: HeaderItem?,
    val str: String? = null,
    override val position: Int = -1
) : PageRow(header), PositionRow
