/*
 * Builds domain feeds by giving each feed DTO the included items whose feed relationship id
 * matches the feed id. Each of those items goes through the injected ServicePackageItemMapper. A
 * feed with no matching items, or whose first item has a null itemType, is dropped.
 */
package service.feed.mapping

import com.zenrorio.service.feeds.model.feed.domain.ServicePackageFeedDomainImpl as ServicePackageFeedImpl
import com.zenrorio.service.model.ServicePackageFeed

class ServicePackageFeedsMapperImpl(
	private val mapFeedItemDtoToFeedItemDomain: ServicePackageItemMapper
) : FeedsMapper {
	override fun map(value: FeedsMapper.Param): List<ServicePackageFeed> {
		// Scans the whole included list once per feed and keeps feed order. For example, feeds A
		// and B with items for A, A and C give one feed A with two items; B is dropped and the C
		// item is ignored.
		val result: List<ServicePackageFeed> = value.feedItems.mapNotNull { dtoIndex ->
			val items = value.included.filter { feedItem ->
				feedItem.relationships.servicePackageFeed.data.id == dtoIndex.id
			}
			if (items.isEmpty()) {
				return@mapNotNull null
			}
			// The feed type is taken from its first item; feeds without a type are skipped
			if (items.firstOrNull()?.attributes?.itemType != null) {
				ServicePackageFeedImpl(
					id = dtoIndex.id,
					name = dtoIndex.attributes.name,
					position = dtoIndex.attributes.position,
					itemsCount = dtoIndex.attributes.itemsCount,
					itemsType = items.firstOrNull()?.attributes?.itemType!!,
					items = items.map {
						// The item mapper can return null, and such nulls stay in the list.
						mapFeedItemDtoToFeedItemDomain.map(it)
					}
				)
			} else {
				null
			}
		}
		return result
	}
}
