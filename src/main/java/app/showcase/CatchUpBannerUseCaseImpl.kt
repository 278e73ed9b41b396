/*
 * Loads the catch-up recommendation row through the gateway and turns it into a paged result that
 * holds only broadcast-program banners. load casts the generic request and hands it to
 * loadBanners. loadBanners calls the gateway once with fixed arguments, so the params it receives
 * are never read. A gateway failure is passed straight through as a failure. On success the row is
 * converted inside a try block, so conversion errors become failures too, while cancellation is
 * rethrown.
 */
package app.showcase

import app.content.MelneNiaResponse as MelneNiaItem
import app.result.Result
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.vod.model.PaginationDataImpl
import app.time.ContentRepository
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.recommendations.RecommendationImpl
import java.util.concurrent.CancellationException

class CatchUpBannerUseCaseImpl(
    private val showCaseGateway: ShowCaseGateway
) : ShowCaseUseCase {
    override suspend fun load(request: ContentRepository.Request?): Result<MelneNiaItem> {
        // A null request passes the cast as null; a non-null request of another type throws
        // ClassCastException.
        return loadBanners(request as ShowCaseUseCase.Params?)
    }

    suspend fun loadBanners(params: ShowCaseUseCase.Params?): Result<MelneNiaItem> {
        // An empty feed id, position 0 and no pagination mean every call asks for the same
        // catch-up row, whatever params hold.
        val result = showCaseGateway.loadRecommendationsForFeedLine(
            feedType = RecommendationRowType.CATCH_UP,
            feedId = "",
            name = null,
            feedLink = null,
            pagination = null,
            position = 0
        )
        return when (result) {
            is CoroutineResult.Success -> {
                // Conversion errors become a failure, cancellation is passed on
                val mapped: Result<MelneNiaItem> = try {
                    val row = result.value
                    Result.Success(PaginationDataImpl<Any>(row.pagination, row.filterBroadcastPrograms()))
                } catch (e: CancellationException) {
                    // Rethrown so that coroutine cancellation is not caught by the Throwable
                    // branch below and turned into a Failure.
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }
                when (mapped) {
                    is Result.Failure -> Result.Failure(mapped.exception)
                    is Result.Success -> Result.Success(mapped.value)
                }
            }
            is CoroutineResult.Failure -> Result.Failure(result.value)
        }
    }

    private fun ShowCase.FeedLine.Recommendation.filterBroadcastPrograms(): List<RecommendationImpl.Banner.BroadCastProgram> {
        // Null items give an empty list, and items of other types are dropped: three items with
        // one broadcast program give a one-element list.
        return items?.filterIsInstance<RecommendationImpl.Banner.BroadCastProgram>() ?: listOf()
    }

}
