/*
 * Fetches the items of one service package through the gateway and wraps them in a paged response.
 * The gateway call and the wrapping each sit in their own try block, so an exception from either
 * becomes a Failure, while cancellation still propagates.
 */
package feed

import app.content.MelneNiaResponse
import app.result.Result
import com.zenrorio.service.api.ServicePackageGateway as ServicePackageDataSource2
import app.time.ContentRepository
import com.zenrorio.service.model.ServicePackageFeedItems as ServicePackageItems
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationDataImpl
import java.util.concurrent.CancellationException

class ServicePackageItemsUseCase(
    private val servicePackageGateway: ServicePackageDataSource2,
) : ContentRepository {

    /**
     * Any non-null request that is not ServicePackageVodParams fails the cast.
     */
    override suspend fun load(request: ContentRepository.Request?) =
        loadServicePackageItems(request as ServicePackageVodParams?)

    suspend fun loadServicePackageItems(params: ServicePackageVodParams?): Result<MelneNiaResponse> {
        val result: Result<ServicePackageItems?> = try {
            Result.Success(
                params?.run {
                    servicePackageGateway.getServicePackageFeedItems(
                        servicePackageId = serviceId,
                        itemType = itemType,
                        pagination = pagination as Pagination,
                    )
                }
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that the coroutine can stop instead of reporting a
            // failure.
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return when (result) {
            is Result.Success -> try {
                val items = result.value
                Result.Success(
                    PaginationDataImpl<Any>(
                        items?.pagination,
                        items?.items ?: listOf()
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is Result.Failure -> Result.Failure(result.error)
        }
    }

}
