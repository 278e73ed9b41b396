/*
 * Loads service packages and service package feeds through the API provider and maps the returned
 * DTO envelopes into domain objects with the injected mappers. Each public method wraps the
 * network call in runCatching and maps inside mapCatching, so mapping failures also end up in the
 * Result. The list and single-package calls check the response meta first and throw only
 * non-unauthorized errors. The two feed methods take pagination from a MetaPagination meta and
 * unwrap with getOrThrow, so their failures reach callers as exceptions.
 */
package app.servicepackage

import app.api.ApiProvider
import app.paging.Pagination
import app.result.Result
import app.result.getOrThrow
import app.result.mapCatching
import app.result.runCatching
import app.servicepackage.mapping.ServicePackageListDtoMapper
import app.servicepackage.mapping.ServicePackageMapper
import app.servicepackage2.ServicePackageFeeds
import com.zenrorio.service.model.ServicePackageFeedItems
import app.time.BaseRepository
import com.zenrorio.common.TimezoneInteractor as Timezone
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaError
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.common.serialization.meta.SerialMeta
import com.zenrorio.exceptions.MetaException
import com.zenrorio.service.feeds.model.items.dto.ServicePackageFeedItemsDTOImpl
import com.zenrorio.service.model.ItemType
import com.zenrorio.service.tariff.DTOServicePackage
import com.zenrorio.service.items.ServicePackage
import java.util.Locale
import service.feed.mapping.FeedsMapper
import service.feed.mapping.ServicePackageItemMapper
import service.packages.ServicePackageList

class ServicePackageRepository(
    private val servicePackageDtoFeedToServicePackageFeedMapper: FeedsMapper,
    private val servicePackageDtoToServicePackageMapper: ServicePackageMapper,
    private val servicePackageListDtoToServicePackageMapper: ServicePackageListDtoMapper,
    private val mapFeedItemDtoToFeedItemDomain: ServicePackageItemMapper,
    private val servicePackageApi: ApiProvider,
    private val timezone: Timezone
) : BaseRepository(), ServicePackageDataSource2 {

    /**
     * Turns a MetaError into a MetaException that carries its text. Any other meta, including
     * null, yields null, which callers treat as no error.
     */
    private fun SerialMeta?.toMetaException(): MetaException? {
        return when (this) {
            is MetaError -> when (error) {
                // error code 1001 marks an unauthorized request
                1001 ->
                    MetaException.UnauthorizedMetaException(Throwable(text))
                else -> MetaException.OtherMetaException(Throwable(text))
            }
            else -> null
        }
    }

    /**
     * Returns null instead of an empty list when included holds no feed-item DTOs, so
     * toServicePackageList skips the feeds mapper and falls back to orEmpty.
     */
    private fun Item.ReceiveArrayItem<*>.extractFeedItems(): List<ServicePackageFeedItemsDTOImpl>? =
        included?.filterIsInstance<ServicePackageFeedItemsDTOImpl>()
            ?.takeIf { it.isNotEmpty() }

    /**
     * Drops null entries in data, and also any entry that the item mapper maps to null.
     */
    private fun Item.ReceiveArrayItem<*>.mapFeedItems() = data.filterNotNull()
        .mapNotNull { itemFeed ->
            mapFeedItemDtoToFeedItemDomain(itemFeed)
        }

    /**
     * Pagination is null when meta is missing or is not a MetaPagination.
     */
    private fun Item.ReceiveArrayItem<*>.toFeedPage(): ServicePackageFeedItems {
        return ServicePackageFeedItems(
            items = mapFeedItems(),
            pagination = (meta as? MetaPagination)?.pagination
        )
    }

    private fun Item.ReceiveArrayItem<*>.toServicePackageList(): ServicePackageFeeds {
        val feedList = extractFeedItems()?.let { feedItemList ->
            mapServicePackages(feedItemList)
        }.orEmpty()


        return ServicePackageFeeds(feedList, (meta as? MetaPagination)?.pagination)
    }

    /**
     * Pairs the non-null data entries with the included feed-item DTOs in one Param2 and runs the
     * feeds mapper once on the whole page.
     */
    private fun Item.ReceiveArrayItem<*>.mapServicePackages(
        feedItems: List<ServicePackageFeedItemsDTOImpl>
    ) = with(servicePackageDtoFeedToServicePackageFeedMapper) {
        FeedsMapper.Param2(
            data = data.filterNotNull(),
            included = feedItems
        )
    }.let(servicePackageDtoFeedToServicePackageFeedMapper::invoke)

    companion object

    override suspend fun getServicePackages(target: String?): Result<ServicePackageList> = runCatching {
        servicePackageApi.get().loadServicePackages(name = target)
    }.mapCatching { arrayServicePackagesItem ->
        val serviceMetaException = arrayServicePackagesItem.meta.toMetaException()
        // Only OtherMetaException aborts the call. An unauthorized meta falls through, so the list
        // is still mapped and flagged below.
        if (serviceMetaException is MetaException.OtherMetaException) {
            throw serviceMetaException
        }

        val services = with(servicePackageListDtoToServicePackageMapper) {
            ServicePackageListDtoMapper.Param(
                data = arrayServicePackagesItem.data.filterNotNull()
            )
        }.let(servicePackageListDtoToServicePackageMapper::map)

        // isPrimary is true exactly when the meta carried the unauthorized error code.
        ServicePackageList(
            items = services,
            isPrimary = serviceMetaException is MetaException.UnauthorizedMetaException
        )
    }

    /**
     * A null data field fails the Result with NullPointerException. Data of another type fails it
     * through the cast to DTOServicePackage.
     */
    override suspend fun getServicePackage(id: String, target: String?): Result<ServicePackage> = runCatching {
        servicePackageApi.get().loadSingleServicePackage(id = id, target = target)
    }.mapCatching { receiveSingleItem ->
        val servicePackageMetaException = receiveSingleItem.meta.toMetaException()
        if (servicePackageMetaException is MetaException.OtherMetaException) {
            throw servicePackageMetaException
        }
        (receiveSingleItem.data as DTOServicePackage?)?.let { dtoServicePackage ->
            servicePackageDtoToServicePackageMapper(dtoServicePackage)
        } ?: throw NullPointerException("Service package is null")
    }

    override suspend fun getFeedItems(
        target: String?,
        pagination: Pagination
    ): ServicePackageFeeds = runCatching {
        // The page number and timezone postfix are sent with each request. Any network or mapping
        // failure is rethrown by getOrThrow instead of being returned.
        servicePackageApi.get().loadServicePackageFeeds(
            target = target,
            pageNum = pagination.pageNum,
            tz = timezone.getTimezonePostfix()
        )
    }.mapCatching { item ->
        item.toServicePackageList()
    }.getOrThrow()

    override suspend fun getTypedFeed(
        target: String?,
        typeName: ItemType,
        pagination: Pagination
    ): ServicePackageFeedItems = runCatching {
        // The enum name is lowercased with Locale.ROOT, so the query value stays the same whatever
        // the device locale is.
        servicePackageApi.get().loadServicePackageFeedItems(
            target = target, typeName = typeName.name.lowercase(Locale.ROOT),
            pageNum = pagination.pageNum,
            tz = timezone.getTimezonePostfix()
        )
    }.mapCatching { item ->
        item.toFeedPage()
    }.getOrThrow()
}
