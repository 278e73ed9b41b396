package com.zenrorio.feature.grid.clicks

import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.services.presenter.ServiceImageTextItem

/**
 * Declares the service grid click handler; the parameter pairs the grid payload, which holds the
 * subscription status, with the item.
 */
interface ServiceItemClicked : GridItemClicked<ServiceItemClicked.Param> {
    data class Param(
        val payload: GridTypedPayload.ServiceContent,
        val serviceItem: ServiceImageTextItem
    ) : GridItemClicked.Param
}
