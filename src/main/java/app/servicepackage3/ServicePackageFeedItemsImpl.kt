/*
 * Holds one page of service package feed items together with optional pagination, as an immutable
 * data class.
 */
package app.servicepackage3

import com.zenrorio.service.model.ServicePackageFeedItems
import com.zenrorio.service.model.ServicePackageItem
import com.zenrorio.vod.model.Pagination as Pagination2

internal data class ServicePackageFeedItemsImpl(
    override val items: List<ServicePackageItem>,
    override val pagination: Pagination2?
) : ServicePackageFeedItems
