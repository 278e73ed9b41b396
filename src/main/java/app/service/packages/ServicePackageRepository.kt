/*
 * Loads one service's package feed from the gateway and turns it into a RowState for the package
 * grid. request casts the generic params and hands them to fetchPackages. fetchPackages runs the
 * call and then the mapping, each guarded so that a coroutine cancellation propagates and any
 * other error becomes Result.Failure. Mapping drops rows that have no items, and an empty outcome
 * becomes RowState.Empty.
 */
package app.service.packages

import app.result.Result
import com.zenrorio.service.api.ServicePackageGateway as ServicePackageDataSource2
import app.time.OfferRequester
import items.ContentItem2
import com.zenrorio.service.model.ServicePackageFeeds as PackagesPage
import java.util.concurrent.CancellationException
import mapper.RowState

internal class ServicePackageRepository(
    private val servicePackageGateway: ServicePackageDataSource2
) : ServicePackageUseCase {

    override suspend fun request(params: OfferRequester.Params): Result<RowState> {
        // params must be a ServicePackageUseCase.Param, or the cast throws before the gateway is
        // called.
        return fetchPackages(param = params as ServicePackageUseCase.Param)
    }

    suspend fun fetchPackages(
        param: ServicePackageUseCase.Param
    ): Result<RowState> {
        // Cancellation is rethrown, any other error becomes a failure
        val fetched: Result<PackagesPage> = try {
            Result.Success(servicePackageGateway.getServicePackageFeeds(param.serviceId, param.pagination))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return when (fetched) {
            is Result.Success -> {
                // A failure while mapping is caught the same way as a failed fetch, so a malformed
                // page comes back as a Failure rather than being thrown.
                val mapped: Result<RowState> = try {
                    Result.Success(toServicePackage(fetched.value))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }
                when (mapped) {
                    is Result.Failure -> Result.Failure(mapped.error)
                    is Result.Success -> Result.Success(mapped.value)
                }
            }
            is Result.Failure -> Result.Failure(fetched.error)
        }
    }

    private fun mapPackages(response: PackagesPage): List<ContentItem2> {
        // Only rows that have items survive, so three rows with one empty row yield two
        // ContentItem2 entries.
        return response.rows
            .filter { it.items.toList().isNotEmpty() }
            .map {
                ContentItem2(
                    id = it.id,
                    itemType = it.itemsType,
                    sortOrder = it.itemsCount,
                    position = it.position,
                    name = it.name,
                    items = it.items.toList()
                )
            }
    }

    private fun toServicePackage(response: PackagesPage): RowState {
        // takeIf turns an empty list into null, so an empty page selects Empty, which still keeps
        // the pagination.
        val packages = mapPackages(response).takeIf { it.isNotEmpty() }
        return when {
            packages != null -> RowState.NotEmpty(packages, response.pagination)
            else -> RowState.Empty(response.pagination)
        }
    }
}
