/*
 * Fetches one page of banner-line recommendations from ShowCaseGateway and repackages a successful
 * ShowCase.Banners response as PaginationData. Gateway failures pass through unchanged. When
 * params are missing, it falls back to an empty feed id, a null name, position 0 and null
 * pagination.
 */
package com.zenrorio.showcase

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl

import java.util.concurrent.CancellationException

class GetNotTypedRecommendationsInteractorImpl(
    private val showCaseGateway: ShowCaseGateway
) : GetNotTypedRecommendationsInteractor {

    override suspend fun invoke(
        params: GetNotTypedRecommendationsInteractor.Params?
    ): CoroutineResult<PaginationData<RecommendationImpl.Banner>> {
        // If params or feed is null, the gateway call still runs with these defaults instead of
        // returning early.
        val result = showCaseGateway.loadRecommendationsForBannerLine(
            params?.feed?.id ?: "",
            params?.feed?.name,
            params?.feed?.position ?: 0,
            params?.pagination
        )
        return when (result) {
            is CoroutineResult.Success -> try {
                // If the gateway returns another ShowCase type or another pagination type, one of
                // these casts throws, and the catch below turns that into a Failure.
                with(result.value as ShowCase.Banners) {
                    CoroutineResult.Success(
                        PaginationDataImpl(
                            pagination = this.pagination as GridPagination,
                            data = this.items ?: emptyList()
                        )
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation is not swallowed as an ordinary Failure.
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }

            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
    }
}
