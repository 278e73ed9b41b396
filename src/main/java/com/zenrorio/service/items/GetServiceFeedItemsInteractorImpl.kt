/*
 * Turns a feed-items request into one page of service package items wrapped in a CoroutineResult.
 * The gateway call runs first, and its outcome, whether a value or any thrown error, is captured
 * as a result. A second step then builds PaginationDataImpl from the returned items and
 * pagination. Both steps rethrow CancellationException so coroutine cancellation still propagates.
 */
package com.zenrorio.service.items

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.service.api.ServicePackageGateway
import com.zenrorio.service.model.ServicePackageFeedItems
import com.zenrorio.service.model.ServicePackageItem
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl
import java.util.concurrent.CancellationException

class GetServiceFeedItemsInteractorImpl(
    private val servicePackageGateway: ServicePackageGateway
) : GetServiceFeedItemsInteractor {

    override suspend operator fun invoke(params: GetServiceFeedItemsInteractor.Params?): CoroutineResult<PaginationData<ServicePackageItem>> {
        // Without params nothing is requested and an empty page is returned
        val feedItemsResult: CoroutineResult<ServicePackageFeedItems?> = try {
            CoroutineResult.Success(
                params?.let {
                    servicePackageGateway.getServicePackageFeedItems(it.serviceId, it.itemType, it.pagination)
                }
            )
        } catch (e: CancellationException) {
            // This catch must come before the generic catch, or cancellation would be turned into
            // a Failure.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // A gateway Failure passes through with the same throwable.
        return when (feedItemsResult) {
            is CoroutineResult.Success -> try {
                val serviceFeedItems = feedItemsResult.value
                // The `as GridPagination?` cast sits inside this try, so pagination of any other
                // Pagination type becomes a Failure instead of a crash.
                CoroutineResult.Success(
                    PaginationDataImpl(
                        serviceFeedItems?.pagination as GridPagination?,
                        serviceFeedItems?.items ?: emptyList()
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(feedItemsResult.value)
        }
    }

}
