/*
 * Contract for turning one feed item DTO into a domain item, or null when it cannot.
 */
package com.zenrorio.service.feeds.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.service.feeds.model.items.dto.ServicePackageFeedItemsDTOImpl
import com.zenrorio.service.model.ServicePackageItem

interface MapFeedItemDtoToFeedItemDomain :
    Mapper<ServicePackageFeedItemsDTOImpl, ServicePackageItem?>
