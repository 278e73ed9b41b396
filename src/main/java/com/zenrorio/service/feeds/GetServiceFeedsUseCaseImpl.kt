/*
 * Turns a service's paged feeds from the gateway into a ShowCaseResult. invoke fetches the page
 * and builds rows from it, and any non-cancellation error in either step ends as a Failure. Feeds
 * without non-null items are dropped. The result is Empty or NotEmpty and keeps the page's
 * pagination either way.
 */
package com.zenrorio.service.feeds

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.service.api.ServicePackageGateway
import com.zenrorio.service.model.ServicePackageFeeds
import com.zenrorio.service.model.ServicePackageShowCaseRowImpl
import com.zenrorio.showcase.model.ShowCasePositionRow
import com.zenrorio.showcase.serials.model.ShowCaseResult
import java.util.concurrent.CancellationException

class GetServiceFeedsUseCaseImpl(
    private val servicePackageGateway: ServicePackageGateway
) : GetServiceFeedsUseCase {

    /**
     * A page whose feeds are all empty is still a Success carrying its pagination, not a Failure.
     */
    private fun buildShowCaseResult(servicePackageFeeds: ServicePackageFeeds): ShowCaseResult {
        val rows = getRows(servicePackageFeeds)
        return if (rows.isEmpty()) {
            ShowCaseResult.Empty(servicePackageFeeds.pagination)
        } else {
            ShowCaseResult.NotEmpty(rows, servicePackageFeeds.pagination)
        }
    }

    private fun getRows(feeds: ServicePackageFeeds): List<ShowCasePositionRow> {
        // A feed with items [null, null] counts as empty and is dropped. A kept feed's content
        // holds only its non-null items, while itemsCount is copied from the feed as given, not
        // recounted.
        return feeds.rows.filter { it.items.filterNotNull().isNotEmpty() }.map { feed ->
            ServicePackageShowCaseRowImpl(
                id = feed.id,
                itemType = feed.itemsType,
                itemsCount = feed.itemsCount,
                position = feed.position,
                name = feed.name,
                content = feed.items.filterNotNull()
            )
        }
    }

    override suspend fun invoke(param: GetServiceFeedsUseCase.Param): CoroutineResult<ShowCaseResult> {
        // Cancellation is rethrown, any other error becomes a Failure
        val serviceFeeds: CoroutineResult<ServicePackageFeeds> = try {
            CoroutineResult.Success(
                servicePackageGateway.getServicePackageFeeds(
                    servicePackageId = param.serviceId,
                    pagination = param.pagination
                )
            )
        } catch (e: CancellationException) {
            // This clause must come before the Throwable one, which would otherwise swallow
            // cancellation and report it as an ordinary Failure.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }

        return when (serviceFeeds) {
            is CoroutineResult.Success -> {
                // Row building has its own guard, so a fault while mapping feeds is also returned
                // as a Failure instead of being thrown to the caller.
                try {
                    CoroutineResult.Success(buildShowCaseResult(serviceFeeds.value))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(serviceFeeds.value)
        }
    }
}
