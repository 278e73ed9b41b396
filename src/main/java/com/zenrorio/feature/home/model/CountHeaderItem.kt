/*
 * Leanback HeaderItem with an optional itemsCount plus needBrackets and showCount flags; id
 * defaults to -1 and @JvmOverloads lets Java omit trailing arguments.
 */
package com.zenrorio.feature.home.model

import androidx.leanback.widget.HeaderItem

class CountHeaderItem @JvmOverloads constructor(
    name: String?,
    val itemsCount: Int? = null,
    val needBrackets: Boolean = false,
    id: Long = -1L,
    val showCount: Boolean = false
) : HeaderItem(id, name)
