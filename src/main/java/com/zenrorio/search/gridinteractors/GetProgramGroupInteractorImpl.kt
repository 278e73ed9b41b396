/*
 * Loads a program group by passing its link and pagination to the search use case as a URL search,
 * then reshapes a content search result into paginated card data; failures pass through with their
 * value.
 */
package com.zenrorio.search.gridinteractors

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.search.model.SearchResult
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl

class GetProgramGroupInteractorImpl(private val searchUseCase: SearchUseCase) : GetProgramGroupInteractor {

    override suspend fun invoke(params: GetProgramGroupInteractor.Params?): CoroutineResult<PaginationData<SearchCardObject>> {
        // Null params fall back to an empty link and no pagination.
        val link = params?.groupLink ?: ""
        val pagination = params?.pagination
        return searchUseCase(SearchUseCase.Param.Url(link, pagination)).let { result ->
            when (result) {
                is CoroutineResult.Success -> {
                    // A successful result of any other kind yields a success with null pagination
                    // and an empty list, not a failure.
                    val paginationData = result.value as? SearchResult.ContentSearchResult
                    val gridPagination = paginationData?.eventsWithPagination?.pagination as GridPagination?
                    val list = paginationData?.eventsWithPagination?.list ?: emptyList()
                    CoroutineResult.Success(
                        PaginationDataImpl(
                            pagination = gridPagination,
                            data = list
                        )
                    )
                }
                is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
            }
        }
    }
}
