/*
 * Declares the search use case, whose input is either a text pattern or a URL with optional
 * pagination.
 */
package com.zenrorio.search

import com.zenrorio.common.UseCase
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.search.model.SearchResult
import com.zenrorio.vod.model.Pagination

interface SearchUseCase : UseCase<SearchUseCase.Param, SearchResult> {
    /**
     * Being sealed, Param lets a when expression over it be exhaustive with just Pattern and Url.
     */
    sealed class Param : UseCase.Param {
        data class Pattern(val pattern: String) : Param()
        data class Url(val url: String, val pagination: Pagination?, val paginationType: PaginationType? = null) : Param()
    }
}
