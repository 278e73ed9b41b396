/*
 * Loads one page of a search result's programme group. The ContentRepository request is cast to
 * ProgramGroupParams and turned into a URL search request with its pagination. The search's events
 * become a paged response, and a failure passes its exception on.
 */
package search

import app.content.MelneNiaResponse
import app.result.Result
import app.search3.SearchResult
import app.time.ContentRepository
import com.zenrorio.vod.model.PaginationDataImpl
import programgroup.ProgramGroupParams
import com.zenrorio.vod.model.Pagination as Pagination2

/** A search result's programme group, page by page, fetched through its link. */
class ProgramGroupRepositoryImpl(private val searchUseCase: SearchUseCase) : ContentRepository {

    /**
     * A request of another type makes the cast throw; a null request searches an empty link
     * without pagination.
     */
    override suspend fun load(request: ContentRepository.Request?) = loadProgramGroup(request as ProgramGroupParams?)

    suspend fun loadProgramGroup(params: ProgramGroupParams?): Result<MelneNiaResponse> {
        // A pagination that is not Pagination2 becomes null through the safe cast, so the page is
        // requested without a cursor.
        val request = SearchUseCase.SearchRequest.Url(params?.groupLink ?: "", params?.pagination as? Pagination2)
        return when (val result = searchUseCase.execute(request) as Result<*>) {
            is Result.Success -> {
                // Any other kind of result is an empty page.
                val events = (result.value as? SearchResult.ContentSearchResult)?.eventsWithPagination
                Result.Success(PaginationDataImpl<Any>(events?.pagination, events?.list ?: emptyList()))
            }
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
