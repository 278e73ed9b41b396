/*
 * Leanback PageRow whose optional header is also a data-class property, so equality compares
 * headers.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.PageRow

data class BackListRow(val header: HeaderItem? = null) : PageRow(header)
