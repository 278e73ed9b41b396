/*
 * Declares the contract for turning feed DTOs, together with the separately included item DTOs,
 * into a list of ServicePackageFeed domain objects.
 */
package service.feed.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.service.feeds.model.feed.dto.ServicePackageFeedsDTOImpl
import com.zenrorio.service.feeds.model.items.dto.ServicePackageFeedItemsDTOImpl
import com.zenrorio.service.model.ServicePackageFeed

interface FeedsMapper : Mapper<FeedsMapper.Param, List<ServicePackageFeed>> {
	data class Param(
		val feedItems: List<ServicePackageFeedsDTOImpl>,
		val included: List<ServicePackageFeedItemsDTOImpl>
	)
}
