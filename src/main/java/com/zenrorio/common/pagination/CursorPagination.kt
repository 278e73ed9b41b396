package com.zenrorio.common.pagination

import com.zenrorio.vod.model.GridPagination

/**
 * Define pagination by using cursors [prev] [next]
 */
interface CursorPagination : GridPagination {
    /**
     * Only a null next cursor ends paging; prev, before and after are ignored.
     */
    override val isLastPage: Boolean
        get() = next == null

    val next: String?
    val prev: String?
    val before: String?
    val after: String?
}
