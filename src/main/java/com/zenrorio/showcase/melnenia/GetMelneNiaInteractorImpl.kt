/*
 * Fetches a feed's MelneNia watch-history list from ShowCaseGateway and wraps it as paged data.
 * Gateway failures and wrapping errors both become CoroutineResult.Failure.
 */
package com.zenrorio.showcase.melnenia

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl

import java.util.concurrent.CancellationException

class GetMelneNiaInteractorImpl(
    private val showCaseGateway: ShowCaseGateway
) : GetMelneNiaInteractor {
    /**
     * With null params the gateway is still called, with an empty feed id and no afterTime.
     */
    override suspend fun invoke(
        params: GetMelneNiaInteractor.Params?
    ): CoroutineResult<PaginationData<RecommendationImpl.WatchHistory>> =
        when (val result =
            showCaseGateway.getHomeFeedLineMelneNia(params?.feedId ?: "", params?.afterTime)) {
            is CoroutineResult.Success -> try {
                // Pagination is null, so the result carries no next-page information. Cancellation
                // is rethrown below rather than wrapped.
                CoroutineResult.Success(PaginationDataImpl(null, result.value))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
}
