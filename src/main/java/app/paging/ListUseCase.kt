package app.paging

import app.paging.model.PagePagination

class ListUseCase(private val gateway: ContentApi) : ListRequest {

    /**
     * Null params, or pagination that is not a PagePagination, reach fetchPage as null.
     */
    override suspend fun fetch(params: ListRequest.Params?) = gateway
        .fetchPage(params?.pagination as? PagePagination)
}
