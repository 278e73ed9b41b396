/*
 * Loads one page of a recommendation row's items through the gateway's banner-line call and wraps
 * them with the row's pagination. load casts the generic request to PagedFeedParams and passes it
 * on. Gateway failures pass through unchanged. Errors while building the result become failures,
 * but cancellation is rethrown.
 */
package app.showcase

import app.content.MelneNiaResponse as MelneNiaItem
import app.result.Result
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.vod.model.PaginationDataImpl
import app.time.ContentRepository
import java.util.concurrent.CancellationException

class FeedLoadUseCaseImpl(private val showCaseGateway: ShowCaseGateway) : FeedLoadUseCase {

    override suspend fun load(request: ContentRepository.Request?): Result<MelneNiaItem> {
        return loadFeed(request as FeedLoadUseCase.PagedFeedParams?)
    }

    suspend fun loadFeed(params: FeedLoadUseCase.PagedFeedParams?): Result<MelneNiaItem> {
        // Inside with, this may be null, so a null params still calls the gateway with feed id "",
        // a null name, position 0 and null pagination.
        return with(params) {
            val result = showCaseGateway.loadRecommendationsForBannerLine(
                feedId = this?.feed?.id ?: "",
                name = this?.feed?.name,
                position = this?.feed?.position ?: 0,
                pagination = this?.pagination
            )
            when (result) {
                is CoroutineResult.Success -> {
                    // Conversion errors become a failure, cancellation is passed on
                    val mapped: Result<MelneNiaItem> = try {
                        val row = result.value
                        // Items are kept unfiltered, unlike in the catch-up loader; null items
                        // become an empty list.
                        Result.Success(PaginationDataImpl<Any>(row.pagination, row.items ?: listOf()))
                    } catch (e: CancellationException) {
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
    }
}
