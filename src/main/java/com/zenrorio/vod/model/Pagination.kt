/*
 * Derives whether paging has ended from count, limit and offset.
 */
package com.zenrorio.vod.model

import com.zenrorio.kotlinutil.extensions.then

interface Pagination : GridPagination {
    val count: Int
    val limit: Int
    val offset: Int
    /**
     * A count of -1 never ends paging; count 50, limit 20, offset 40 does, since 60 >= 50.
     */
    override val isLastPage: Boolean
        get() = limit + offset >= count && count != -1
    val nextPage: Int get() = (count == 0).then(0, limit + offset)
}
