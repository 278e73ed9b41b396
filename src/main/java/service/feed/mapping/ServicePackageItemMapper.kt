/*
 * Declares the per-item mapping contract used by the feed mapper, with a nullable result for items
 * that map to nothing.
 */
package service.feed.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.service.feeds.model.items.dto.ServicePackageFeedItemsDTOImpl
import com.zenrorio.service.model.ServicePackageItem as ServicePackageFeedItem

interface ServicePackageItemMapper :
	Mapper<ServicePackageFeedItemsDTOImpl, ServicePackageFeedItem?>
