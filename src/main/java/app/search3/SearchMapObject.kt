/*
 * Pairs a search model item with its optional pagination type.
 */
package app.search3

import com.zenrorio.search.model.SearchItemImpl
import com.zenrorio.common.pagination.PaginationType

data class SearchMapObject(
    val paginationType: PaginationType?,
    val item: SearchItemImpl
)
