/*
 * Loads one recommendation row from the showcase gateway and turns it into a paginated result of
 * collection banners. load casts the generic request to RecommendationUseCase.Params and hands it
 * to fetchRecommendationFeed. That method calls the gateway with the row's fields, filters the
 * returned items through mapCollectionItems, and wraps the output or any error in Result.
 */
package app.listitem

import app.content.MelneNiaResponse as MelneNiaItem
import app.result.Result
import com.zenrorio.showcase.api.ShowCaseGateway
import app.time.ContentRepository
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.RecommendationImpl.Banner
import java.util.concurrent.CancellationException

class ShowcaseRecommendationUseCase(private val showCaseGateway: ShowCaseGateway) :
    RecommendationUseCase {
    /**
     * A null request goes on as null and ends as a Failure. A non-null request of another Request
     * type makes the cast throw.
     */
    override suspend fun load(request: ContentRepository.Request?): Result<MelneNiaItem> {
        return fetchRecommendationFeed(request as RecommendationUseCase.Params?)
    }

    // Copies the collection banners; any other recommendation kind is dropped.
    private fun mapCollectionItems(items: List<RecommendationImpl>): List<Banner.CollectionItem> {
        return items.mapNotNull { item ->
            when (item) {
                is Banner.CollectionItem -> {
                    Banner.CollectionItem(
                        item.position,
                        item.posterUrl,
                        item.name,
                        item.relationships,
                        item.showTime
                    )
                }
                else -> null
            }
        }
    }

    suspend fun fetchRecommendationFeed(params: RecommendationUseCase.Params?): Result<MelneNiaItem> {
        // Feed is non-nullable in Params, so this branch is taken only when params itself is null.
        if (params?.feed == null) {
            return Result.Failure(AppException.NotMappedException())
        }
        val response = showCaseGateway.loadRecommendationsForFeedLine(
            params.feed.feedType,
            params.feed.id,
            params.feed.name,
            params.feed.paginationUrl,
            params.feed.position,
            params.pagination
        )
        return when (response) {
            is CoroutineResult.Success -> try {
                val row = response.value
                Result.Success(
                    PaginationDataImpl<Any>(row.pagination, row.items?.let { items -> mapCollectionItems(items) } ?: emptyList())
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is CoroutineResult.Failure -> Result.Failure(response.value)
        }
    }
}
