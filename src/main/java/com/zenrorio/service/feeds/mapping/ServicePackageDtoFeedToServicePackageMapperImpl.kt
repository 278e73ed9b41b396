/*
 * Builds domain feeds by giving each feed DTO the included items whose servicePackageFeed id
 * matches its own, in their original order. Feeds with no matching items are dropped. Each kept
 * feed is labelled with the first matching item's type, and every item goes through the injected
 * item mapper. For feeds A and B with included [x→A, y→B, z→A], A gets [x, z] typed as x, and B
 * gets [y].
 */
package com.zenrorio.service.feeds.mapping

import com.zenrorio.service.feeds.model.feed.domain.ServicePackageFeedDomainImpl
import com.zenrorio.service.feeds.model.feed.dto.ServicePackageFeedsDTOImpl
import com.zenrorio.service.feeds.model.items.dto.ServicePackageFeedItemsDTOImpl
import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.ServicePackageFeed

class ServicePackageDtoFeedToServicePackageMapperImpl(
    private val mapFeedItemDtoToFeedItemDomain: MapFeedItemDtoToFeedItemDomain
) : ServicePackageDtoFeedToServicePackageFeedMapper {

    /**
     * Used for every item type, not only channels. itemsCount comes from the feed's attributes,
     * not from included.size.
     */
    private fun createChannelServiceFeed(
        servicePackageFeedsImpl: ServicePackageFeedsDTOImpl,
        included: List<ServicePackageFeedItemsDTOImpl>,
        itemType: ItemType
    ): ServicePackageFeedDomainImpl {
        return ServicePackageFeedDomainImpl(
            id = servicePackageFeedsImpl.id,
            name = servicePackageFeedsImpl.attributes.name,
            position = servicePackageFeedsImpl.attributes.position,
            itemsCount = servicePackageFeedsImpl.attributes.itemsCount,
            itemsType = itemType,
            items = included.map {
                // Items whose attributes match no known kind come back as null entries and are
                // kept, not filtered out.
                mapFeedItemDtoToFeedItemDomain.map(
                    it
                )
            },
        )
    }

    // Each feed only gets the included items that reference it; feeds without items are dropped.
    private fun map(
        feeds: List<ServicePackageFeedsDTOImpl>,
        included: List<ServicePackageFeedItemsDTOImpl>
    ) = feeds.mapNotNull { feed ->
        servicePackageFeedsImplToDomainServicePackageFeeds(
            feed,
            included.filter { feed.id == it.relationships.servicePackageFeed.data.id }
        )
    }

    private fun servicePackageFeedsImplToDomainServicePackageFeeds(
        servicePackageFeedsImpl: ServicePackageFeedsDTOImpl,
        included: List<ServicePackageFeedItemsDTOImpl>
    ): ServicePackageFeed? {
        // Returns null for an empty list, which makes the caller's mapNotNull skip the feed.
        return included
            .takeIf { it.isNotEmpty() }
            ?.firstOrNull()
            ?.attributes
            ?.itemType
            ?.let {
                createChannelServiceFeed(
                    servicePackageFeedsImpl,
                    included,
                    it
                )
            }
    }

    /**
     * The public entry point, which unpacks Param into the private overload.
     */
    override fun map(value: ServicePackageDtoFeedToServicePackageFeedMapper.Param) =
        map(value.feedItems, value.included)
}
