/*
 * Exposes pagination data, a pagination URL and a settable type.
 */
package com.zenrorio.common.pagination

import com.zenrorio.vod.model.Pagination

interface PaginationItem {
    val pagination: Pagination?
    val paginationUrl: String?
    var paginationType: PaginationType?
}
