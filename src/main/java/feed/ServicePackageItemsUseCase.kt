package feed

import app.melnenia.MelneNiaItem
import app.result.Result
import app.servicepackage.ServicePackageDataSource2
import app.time.ContentRepository
import items.ServicePackageItems
import java.util.concurrent.CancellationException

class ServicePackageItemsUseCase(
    private val servicePackageGateway: ServicePackageDataSource2,
) : ContentRepository<MelneNiaItem> {

    /**
     * A null request passes the cast, but a request of any other type throws ClassCastException
     * outside the returned Result.
     */
    override suspend fun execute(request: ContentRepository.Request?): Result<MelneNiaItem> =
        loadServicePackageItems(request as ServicePackageVodParams?)

    suspend fun loadServicePackageItems(params: ServicePackageVodParams?): Result<MelneNiaItem> {
        // Gateway exceptions become a Failure here rather than escaping the suspend call.
        val result: Result<ServicePackageItems?> = try {
            Result.Success(
                params?.run {
                    servicePackageGateway.getServicePackageItems(
                        code = serviceId,
                        itemType = itemType,
                        pagination = pagination,
                    )
                }
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of returning a Failure.
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return when (result) {
            is Result.Success -> try {
                val items = result.value
                Result.Success(
                    MelneNiaItem(
                        data = items?.pagination,
                        items = items?.items ?: listOf()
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
