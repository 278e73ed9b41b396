package app.servicepackage3

import com.zenrorio.service.model.ServicePackageFeed
import com.zenrorio.vod.model.Pagination as Pagination2

/**
 * Data class, so two feeds are equal when their items and pagination are equal.
 */
internal data class ServicePackageFeedItemsImpl(
    override val items: List<*>,
    override val pagination: Pagination2?
) : ServicePackageFeed
