/*
 * Loads the collection items of a recommendation feed line through ShowCaseGateway and returns
 * them as paged data. invoke passes the feed's type, id, name, pagination URL and position, plus
 * the caller's pagination, to the gateway. It then casts the reply and filters its items through
 * mapToCollectionItems. Errors come back as a CoroutineResult.Failure instead of being thrown,
 * except coroutine cancellation.
 */
package com.zenrorio.showcase.collections

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl

import java.util.concurrent.CancellationException

class GetBannerCollectionItemsInteractorImpl(
    private val showCaseGateway: ShowCaseGateway
) : GetBannerCollectionItemsInteractor {
    /**
     * Keeps only entries that are Banner.CollectionItem and copies each one into a fresh instance.
     * Other recommendation kinds are dropped, and a null list gives an empty one. For example,
     * [CollectionItem, other kind, CollectionItem] yields two items in their original order.
     */
    private fun mapToCollectionItems(items: List<RecommendationImpl>?): List<RecommendationImpl.Banner.CollectionItem> {
        return mutableListOf<RecommendationImpl.Banner.CollectionItem>()
            .apply {
                items?.forEach { item ->
                    (item as? RecommendationImpl.Banner.CollectionItem)?.run {
                        RecommendationImpl.Banner.CollectionItem(
                            item.position,
                            item.posterUrl,
                            item.name,
                            relationships,
                            showTime
                        )
                    }?.let { add(it) }
                }
            }
    }

    override suspend operator fun invoke(params: GetBannerCollectionItemsInteractor.Params?): CoroutineResult<PaginationData<RecommendationImpl.Banner.CollectionItem>> {
        // Only a null params object reaches this Failure, because feed is non-nullable inside
        // Params.
        val feedLine = params?.feed ?: return CoroutineResult.Failure(AppException.NotMappedException())
        return when (
            val result = showCaseGateway.loadCollectionsForFeedLine(feedLine.feedType, feedLine.id, feedLine.name, feedLine.paginationUrl, feedLine.position, params.pagination)) {

            is CoroutineResult.Success -> try {
                // Both casts assume the gateway returns a Recommendation with GridPagination. A
                // ClassCastException from either cast is caught below and returned as a Failure.
                val feedRecommendation = result.value as ShowCase.FeedLine.Recommendation
                CoroutineResult.Success(
                    PaginationDataImpl(
                        feedRecommendation.pagination as GridPagination,
                        mapToCollectionItems(feedRecommendation.items)
                    )
                )
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the calling coroutine propagates instead of being
                // reported as an ordinary failure.
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
    }
}
