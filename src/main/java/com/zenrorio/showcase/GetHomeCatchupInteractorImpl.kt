/*
 * Loads catch-up recommendations for a feed line through ShowCaseGateway and repackages them as
 * paginated broadcast programs. invoke forwards the feed's fields and the requested pagination. On
 * success it keeps only BroadCastProgram items plus the gateway's pagination; on failure it passes
 * the gateway's error through unchanged.
 */
package com.zenrorio.showcase

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl

import java.util.concurrent.CancellationException

class GetHomeCatchupInteractorImpl(private val showCaseGateway: ShowCaseGateway) :
    GetHomeCatchupInteractor {

    override suspend fun invoke(params: GetHomeCatchupInteractor.Params?): CoroutineResult<PaginationData<RecommendationImpl.Banner.BroadCastProgram>> {
        // With null params the feed id becomes an empty string and the position 0, while the name,
        // URL and pagination stay null.
        val result = showCaseGateway.loadRecommendationsForFeedLine(
            RecommendationRowType.CATCH_UP,
            params?.feed?.id ?: "",
            params?.feed?.name,
            params?.feed?.paginationUrl,
            params?.feed?.position ?: 0,
            params?.pagination
        )
        return when (result) {
            is CoroutineResult.Success -> {
                // Mapping errors become a failed result; cancellation is passed on
                try {
                    val recommendations = result.value
                    // The cast to GridPagination throws if the gateway returns another Pagination
                    // type, and the catch below turns that into a Failure.
                    CoroutineResult.Success(
                        PaginationDataImpl(
                            recommendations.pagination as GridPagination?,
                            recommendations.toBroadCastProgram()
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

    private fun ShowCase.FeedLine.Recommendation.toBroadCastProgram(): List<RecommendationImpl.Banner.BroadCastProgram> {
        // Items of other banner types are dropped, and a null item list gives an empty list.
        return items?.filterIsInstance<RecommendationImpl.Banner.BroadCastProgram>()
            ?: emptyList()
    }

}
