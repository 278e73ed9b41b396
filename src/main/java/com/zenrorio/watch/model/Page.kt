/*
 * Pagination data that extends GridPagination with nullable before and after strings.
 */
package com.zenrorio.watch.model

import com.zenrorio.vod.model.GridPagination

interface Page : GridPagination {
    val before: String?
    val after: String?
}
