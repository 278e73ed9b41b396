/*
 * Fetches feed items from the gateway using the service id, item type and pagination, and wraps
 * the outcome in CoroutineResult. Any thrown error becomes Failure, except CancellationException.
 */
package com.zenrorio.service.items

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.service.api.ServicePackageGateway
import com.zenrorio.service.model.ServicePackageFeedItems
import java.util.concurrent.CancellationException

class GetFeedItemsUseCaseImpl(
    private val servicePackageGateway: ServicePackageGateway,
) : GetFeedItemsUseCase {
    override suspend fun invoke(param: GetFeedItemsUseCase.Param): CoroutineResult<ServicePackageFeedItems> = try {
        CoroutineResult.Success(
            servicePackageGateway.getServicePackageFeedItems(
                servicePackageId = param.serviceId,
                itemType = param.itemType,
                pagination = param.pagination,
            )
        )
    } catch (e: CancellationException) {
        // Rethrowing here keeps coroutine cancellation propagating instead of reporting it as a
        // failed result.
        throw e
    } catch (e: Throwable) {
        CoroutineResult.Failure(e)
    }
}
