/*
 * Holds one page of a feed's items with optional pagination; unlike
 * ServicePackageFeedDomainImpl.items, these entries cannot be null.
 */
package com.zenrorio.service.feeds.model.items.domain

import com.zenrorio.service.model.ServicePackageFeedItems
import com.zenrorio.service.model.ServicePackageItem
import com.zenrorio.vod.model.Pagination

data class ServicePackageFeedItemsImpl(
    override val items: List<ServicePackageItem>,
    override val pagination: Pagination?,
) : ServicePackageFeedItems
