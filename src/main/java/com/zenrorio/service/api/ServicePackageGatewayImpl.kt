/*
 * Adapts the service-package APIs into domain results. Feed and feed-item requests send the page
 * offset and the timezone postfix, then map the returned array item, taking pagination from the
 * meta only when it is a MetaPagination. The package-list and single-package calls wrap every
 * outcome in CoroutineResult: they rethrow cancellation and turn any other throwable, including a
 * general meta error, into Failure. For the list call, an unauthorized meta error does not fail
 * the call but is passed along as a flag. Feed calls let exceptions reach the caller unwrapped.
 */
package com.zenrorio.service.api

import com.zenrorio.common.GateWay
import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaError
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.common.serialization.meta.SerialMeta
import com.zenrorio.exceptions.MetaException
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.service.feeds.mapping.MapFeedItemDtoToFeedItemDomain
import com.zenrorio.service.feeds.mapping.ServicePackageDtoFeedToServicePackageFeedMapper
import com.zenrorio.service.feeds.model.feed.domain.ServicePackageFeedsDomainImpl
import com.zenrorio.service.feeds.model.feed.dto.ServicePackageFeedsDTOImpl
import com.zenrorio.service.feeds.model.items.domain.ServicePackageFeedItemsImpl
import com.zenrorio.service.feeds.model.items.dto.ServicePackageFeedItemsDTOImpl
import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.ServicePackageFeedItems
import com.zenrorio.service.model.ServicePackageFeeds
import com.zenrorio.service.model.ServicePackageItem
import com.zenrorio.service.model.ServicePackageListResult
import com.zenrorio.service.tariff.ServicePackageListResultImpl
import com.zenrorio.service.tariff.mapping.ServicePackageDtoToServicePackageMapper
import com.zenrorio.service.tariff.mapping.ServicePackageListDtoToServicePackageMapper
import com.zenrorio.vod.model.Pagination

import java.util.concurrent.CancellationException

class ServicePackageGatewayImpl(
    private val servicePackageDtoFeedToServicePackageFeedMapper: ServicePackageDtoFeedToServicePackageFeedMapper,
    private val servicePackageDtoToServicePackageMapper: ServicePackageDtoToServicePackageMapper,
    private val servicePackageListDtoToServicePackageMapper: ServicePackageListDtoToServicePackageMapper,
    private val mapFeedItemDtoToFeedItemDomain: MapFeedItemDtoToFeedItemDomain,
    private val servicePackageApi: ServicePackageApi,
    private val servicePackageApiV2: ServicePackageApiV2,
    private val timezone: TimezoneInteractor
) : GateWay(), ServicePackageGateway {

    /**
     * The item type is sent as its enum name in lower case, so a constant ABC goes out as abc.
     * Errors from the API or the mappers are not caught here.
     */
    override suspend fun getServicePackageFeedItems(
        servicePackageId: String,
        itemType: ItemType,
        pagination: Pagination
    ): ServicePackageFeedItems =
        servicePackageApi.loadServicePackageFeedItems(
            servicePackageId = servicePackageId,
            itemType = itemType.name.lowercase(),
            offset = pagination.nextPage,
            timeZone = timezone.getTimezonePostfix()
        ).mapToServiceFeedItems()

    /**
     * This uses the V2 API, unlike item loading. The rows are built from the response's included
     * feed items together with its data, and an empty included list gives no rows.
     */
    override suspend fun getServicePackageFeeds(
        servicePackageId: String,
        pagination: Pagination
    ): ServicePackageFeeds =
        servicePackageApiV2.loadServicePackageFeeds(
            servicePackageId = servicePackageId,
            offset = pagination.nextPage,
            timeZone = timezone.getTimezonePostfix()
        ).mapToServicePackageFeed()

    override suspend fun getServicePackages(): CoroutineResult<ServicePackageListResult> {

        // A transport failure returns Failure straight away. CancellationException is caught first
        // and rethrown, because the Throwable catch would otherwise swallow coroutine
        // cancellation.
        val response = try {
            servicePackageApiV2.loadServicePackages()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return CoroutineResult.Failure(e)
        }

        return try {
            // A null meta, or a meta that is not a MetaError, gives null, and the response is then
            // treated as a success.
            val metaError = response.meta?.getMetaError()

            // Only the general error aborts. It is thrown here so that the catch below turns it
            // into Failure.
            if (metaError is MetaException.OtherMetaException) {
                throw metaError
            }

            // Null entries in data are dropped before mapping. The flag is true only when the meta
            // reported code 1001, so callers get the list and also learn that the request was
            // unauthorized.
            CoroutineResult.Success(
                ServicePackageListResultImpl(
                    servicePackageList = servicePackageListDtoToServicePackageMapper.map(
                        value = ServicePackageListDtoToServicePackageMapper.Param(
                            feedItems = response.data.filterNotNull()
                        )
                    ),
                    metaError is MetaException.UnauthorizedMetaException
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    /**
     * This follows the same error handling as getServicePackages, except that an unauthorized meta
     * error is ignored entirely. A null data element becomes a Failure wrapping
     * NullPointerException.
     */
    override suspend fun getSingleServicePackage(serviceId: String): CoroutineResult<ServicePackage> {

        val response = try {
            servicePackageApiV2.loadSingleServicePackage(
                serviceId = serviceId
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return CoroutineResult.Failure(e)
        }

        return try {
            val metaError = response.meta?.getMetaError()

            if (metaError is MetaException.OtherMetaException) {
                throw metaError
            }

            CoroutineResult.Success(
                response.data?.let { data ->
                    servicePackageDtoToServicePackageMapper.invoke(
                        value = data
                    )
                } ?: throw NullPointerException("Service package is null")
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    // Error code 1001 marks an unauthorized request; any other error code is a general failure.
    private fun SerialMeta.getMetaError(): MetaException? {

        if (this !is MetaError) {
            return null
        }

        // For example, error 1001 yields UnauthorizedMetaException with a cause carrying the meta
        // text, while error 500 yields OtherMetaException.
        return if (error == NOT_AUTHENTICATION_EXCEPTION_CODE) {
            MetaException.UnauthorizedMetaException(Throwable(text))
        } else {
            MetaException.OtherMetaException(Throwable(text))
        }
    }


    /**
     * This keeps only the included entries of the feed-item DTO type. It returns null when
     * included is null or has no such entries, so the caller skips the mapper and uses an empty
     * row list.
     */
    private fun Item.ReceiveArrayItem<ServicePackageFeedsDTOImpl>.includedToFeedItems() =
        included?.filterIsInstance<ServicePackageFeedItemsDTOImpl>()?.takeIf {
            it.isNotEmpty()
        }

    private fun Item.ReceiveArrayItem<ServicePackageFeedItemsDTOImpl>.mapFeedItems(): List<ServicePackageItem> {
        // Null data entries are skipped, and items the mapper returns null for are dropped, so the
        // result can be shorter than data.
        return data.filterNotNull().mapNotNull { feedDTO -> mapFeedItemDtoToFeedItemDomain(feedDTO) }
    }

    private fun Item.ReceiveArrayItem<ServicePackageFeedItemsDTOImpl>.mapToServiceFeedItems(): ServicePackageFeedItemsImpl {
        // Pagination is null whenever the meta is not a MetaPagination, for example when it is a
        // MetaError.
        return ServicePackageFeedItemsImpl(
            items = mapFeedItems(),
            pagination = (meta as? MetaPagination)?.pagination
        )
    }

    private fun Item.ReceiveArrayItem<ServicePackageFeedsDTOImpl>.mapToServicePackageFeed(): ServicePackageFeedsDomainImpl {
        return ServicePackageFeedsDomainImpl(
            rows = includedToFeedItems()?.toFeedRows(this).orEmpty(),
            pagination = (meta as? MetaPagination)?.pagination
        )
    }

    /**
     * The mapper receives both the feeds from data, with nulls removed, and the included feed
     * items that are the receiver of this function.
     */
    private fun List<ServicePackageFeedItemsDTOImpl>.toFeedRows(
        receiveArrayItem: Item.ReceiveArrayItem<ServicePackageFeedsDTOImpl>,
    ) = servicePackageDtoFeedToServicePackageFeedMapper(
        ServicePackageDtoFeedToServicePackageFeedMapper.Param(
            feedItems = receiveArrayItem.data.filterNotNull(),
            included = this
        )
    )

    companion object {
        // This is compared with MetaError.error in getMetaError. Any other code is treated as a
        // general failure.
        private const val NOT_AUTHENTICATION_EXCEPTION_CODE = 1001
    }
}
