/*
 * Carries one raw search result with the pagination type of its page, so the mapper can fall back
 * on it.
 */
package com.zenrorio.search.model

import com.zenrorio.common.pagination.PaginationType

data class SearchMapObject(
    val paginationType: PaginationType?,
    val item: SearchItemImpl
)
