/*
 * Loads one recommendation row through the showcase gateway and returns it as a paged response
 * that holds only service package banners. load casts the generic request to the feed parameters
 * and hands it to loadFeed. loadFeed maps the row's fields into the gateway call and converts the
 * coroutine result into the app's Result type.
 */
package feed

import app.content.MelneNiaResponse
import app.result.Result
import com.zenrorio.showcase.api.ShowCaseGateway
import app.time.ContentRepository
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.showcase.recommendations.RecommendationImpl
import java.util.concurrent.CancellationException

class FeedUseCaseImpl(
    private val showCaseGateway: ShowCaseGateway
) : FeedUseCase {

    /**
     * Passing any other non-null request type fails the cast with a ClassCastException, while a
     * null request passes through and becomes a failure.
     */
    override suspend fun load(request: ContentRepository.Request?) =
        loadFeed(request as FeedUseCase.FeedParams?)


    // Keeps only service package banners, copied into new items
    private fun filterServicePackageItems(list: List<RecommendationImpl>) =
        list.filterIsInstance<RecommendationImpl.Banner.ServicePackageItem>().map {
            RecommendationImpl.Banner.ServicePackageItem(
                position = it.position,
                posterUrl = it.posterUrl,
                name = it.name,
                code = it.code,
                showTime = it.showTime
            )
        }

    suspend fun loadFeed(params: FeedUseCase.FeedParams?): Result<MelneNiaResponse> {
        // Missing parameters give a NotMappedException failure, and the gateway is never called.
        if (params == null) {
            return Result.Failure(AppException.NotMappedException())
        }
        val result = showCaseGateway.loadRecommendationsForFeedLine(
            feedType = params.feed.feedType,
            feedId = params.feed.id,
            name = params.feed.name,
            feedLink = params.feed.paginationUrl,
            position = params.feed.position,
            pagination = params.pagination
        )
        return when (result) {
            is CoroutineResult.Success -> try {
                val row = result.value
                Result.Success(
                    PaginationDataImpl<Any>(
                        row.pagination,
                        row.items?.run { filterServicePackageItems(this) } ?: listOf()
                    )
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that coroutine cancellation propagates instead of
                // becoming a Failure.
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is CoroutineResult.Failure -> Result.Failure(result.value)
        }
    }


}
