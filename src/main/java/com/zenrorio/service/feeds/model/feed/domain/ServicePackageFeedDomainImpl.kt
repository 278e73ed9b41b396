/*
 * Immutable ServicePackageFeed value for one feed row; itemsCount is passed in separately and
 * nothing here checks it against items.size, whose entries may be null.
 */
package com.zenrorio.service.feeds.model.feed.domain

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.ServicePackageFeed
import com.zenrorio.service.model.ServicePackageItem

data class ServicePackageFeedDomainImpl(
    override val id: String,
    override val name: String,
    override val position: Int,
    override val itemsCount: Int,
    override val itemsType: ItemType,
    override val items: List<ServicePackageItem?>,
) : ServicePackageFeed
