/*
 * Contract for building domain feeds from feed DTOs plus the flat list of included item DTOs.
 */
package com.zenrorio.service.feeds.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.service.feeds.model.feed.dto.ServicePackageFeedsDTOImpl
import com.zenrorio.service.feeds.model.items.dto.ServicePackageFeedItemsDTOImpl
import com.zenrorio.service.model.ServicePackageFeed

interface ServicePackageDtoFeedToServicePackageFeedMapper :
    Mapper<ServicePackageDtoFeedToServicePackageFeedMapper.Param, List<ServicePackageFeed>> {

    /**
     * feedItems holds the feed DTOs, and included holds every item DTO across all feeds.
     */
    data class Param(
        val feedItems: List<ServicePackageFeedsDTOImpl>,
        val included: List<ServicePackageFeedItemsDTOImpl>
    )
}
