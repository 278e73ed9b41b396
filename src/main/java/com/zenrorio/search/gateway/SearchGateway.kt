/*
 * Suspending search operations by text pattern, by link with optional pagination, and by channel
 * pattern; each may return null.
 */
package com.zenrorio.search.gateway

import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.search.model.EventsWithPagination
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.search.model.SearchFeed
import com.zenrorio.vod.model.Pagination

interface SearchGateway {

    suspend fun searchWithPattern(pattern: String): List<SearchFeed>?

    suspend fun searchWithLink(link: String, pagination: Pagination?, paginationType: PaginationType?): EventsWithPagination?

    suspend fun searchChannel(pattern: String): List<SearchCardObject>?
}
