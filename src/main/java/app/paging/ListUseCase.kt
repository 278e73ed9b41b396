package app.paging

import app.time.ContentRepository
import com.zenrorio.showcase.recommendations.personal.PersonalRecommendationsGateway as ContentApi
import com.zenrorio.vod.model.Pagination as PagePagination

class ListUseCase(private val gateway: ContentApi) : ListRequest {

    override suspend fun load(request: ContentRepository.Request?) = fetch(request as ListRequest.Params?)

    /**
     * Null params, or pagination that is not a PagePagination, reach the gateway as null.
     */
    suspend fun fetch(params: ListRequest.Params?) = gateway
        .getPersonalRecommendations(params?.pagination as? PagePagination)
}
