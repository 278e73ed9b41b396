/*
 * Loads a showcase collection by handing the feed id and pagination from the request to the
 * gateway.
 */
package app.showcase

import com.zenrorio.vod.model.Pagination as Pagination2
import com.zenrorio.showcase.api.ShowCaseGateway
import app.time.ContentRepository

class ShowCaseInteractor (private val showCaseGateWay: ShowCaseGateway) : ShowCaseContract {
    /**
     * The cast throws for a null request or any request that is not Params.
     */
    override suspend fun load(request: ContentRepository.Request?) = loadShowCase(request as ShowCaseContract.Params)

    suspend fun loadShowCase(params: ShowCaseContract.Params?) =
        showCaseGateWay.loadCollection(params?.feedId ?: "", params?.pagination as Pagination2?)
}
