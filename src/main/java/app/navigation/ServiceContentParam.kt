/*
 * Launch params for `ContentDetailsAction`. The grid payload supplies the subscription periods
 * model whose status decides the route, and the service item supplies the content type and id.
 */
package app.navigation

import com.zenrorio.feature.services.presenter.ServiceImageTextItem as ServiceItem
import com.zenrorio.feature.grid.GridTypedPayload

data class ServiceContentParam(
    val payload: GridTypedPayload.ServiceContent,
    val serviceItem: ServiceItem,
) : ItemMapper.LaunchParams
