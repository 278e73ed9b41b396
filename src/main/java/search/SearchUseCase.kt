/*
 * Defines the search contract: callers pass a SearchRequest through the generic OfferRequester
 * execute call and get back a Result that wraps an optional SearchResult.
 */
package search

import app.result.Result
import app.search3.SearchResult
import app.time.OfferRequester
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.vod.model.Pagination as Pagination2

interface SearchUseCase : OfferRequester {
    /** Answers a [SearchRequest]. */
    abstract override suspend fun execute(params: OfferRequester.Params): Result<SearchResult?>

    sealed class SearchRequest : OfferRequester.Params {
        data class Pattern(val pattern: String) : SearchRequest()
        // Runs one known query string, with an optional page position and an optional pagination
        // type.
        data class Url(val url: String, val pagination: Pagination2?, val paginationType: PaginationType? = null) :
            SearchRequest()
    }
}
