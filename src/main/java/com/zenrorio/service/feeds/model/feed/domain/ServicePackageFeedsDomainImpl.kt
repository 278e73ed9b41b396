/*
 * Wraps one page of feed rows with optional pagination, and the data class gives value equality
 * and copy over both.
 */
package com.zenrorio.service.feeds.model.feed.domain

import com.zenrorio.service.model.ServicePackageFeed
import com.zenrorio.service.model.ServicePackageFeeds
import com.zenrorio.vod.model.Pagination

data class ServicePackageFeedsDomainImpl(
    override val rows: List<ServicePackageFeed>,
    override val pagination: Pagination?,
) : ServicePackageFeeds
