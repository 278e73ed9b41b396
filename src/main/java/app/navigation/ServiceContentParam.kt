package app.navigation

import app.subscriptions.ServiceItem
import com.zenrorio.feature.grid.GridTypedPayload

/**
 * payload supplies the subscription status; serviceItem decides which content opens.
 */
data class ServiceContentParam(
    val payload: GridTypedPayload.ServiceContent,
    val serviceItem: ServiceItem,
) : ItemMapper.LaunchParams
