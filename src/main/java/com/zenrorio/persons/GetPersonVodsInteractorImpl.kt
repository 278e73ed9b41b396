/*
 * Fetches one page of a person's VODs for a post from PersonsGateway and wraps the gateway's
 * pagination and items in a PaginationDataImpl. The requested page comes from the incoming
 * Pagination's nextPage, and gateway failures pass through with their error.
 */
package com.zenrorio.persons

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.persons.api.PersonsGateway
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.vod.model.VodItem
import java.util.concurrent.CancellationException

class GetPersonVodsInteractorImpl(
    private val gateway: PersonsGateway
) : GetPersonVodsInteractor {

    /**
     * Null params or a null nextPage fall back to empty ids and page 0.
     */
    override suspend operator fun invoke(params: GetPersonVodsInteractor.Params?): CoroutineResult<PaginationData<VodItem>> =
        when (val result = gateway.loadVodsForPersonPost(
            params?.personId.orEmpty(),
            params?.postId.orEmpty(),
            params?.pagination?.nextPage ?: 0
        )) {
            is CoroutineResult.Success -> {
                // Mapping errors are returned as a failure instead of being thrown
                try {
                    val vodItems = result.value
                    // The cast throws when the pagination is not a GridPagination, and the catch
                    // below turns that into a Failure; a null value or a null item list yields an
                    // empty list.
                    CoroutineResult.Success<PaginationData<VodItem>>(
                        PaginationDataImpl<VodItem>(
                            vodItems?.pagination as GridPagination?,
                            vodItems?.vodItems.orEmpty()
                        )
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
}
