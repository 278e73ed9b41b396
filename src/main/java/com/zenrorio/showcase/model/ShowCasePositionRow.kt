/*
 * Named row whose itemsCount defaults to the content size, or zero when content is null.
 */
package com.zenrorio.showcase.model

interface ShowCasePositionRow : PositionRow {
    val content: List<Any>?
    val itemsCount: Int
        get() = content?.size ?: 0
    val name: String?
}
