/*
 * Lets the service package gateway act as an offer requester by forwarding gateway calls to the
 * wrapped instance.
 */
package feed

import com.zenrorio.service.api.ServicePackageGateway as ServicePackageDataSource2
import app.time.OfferRequester

class ServicePackageGatewayAdapter(private val servicePackageGateway: ServicePackageDataSource2) :
    ServicePackageDataSource2 by servicePackageGateway, OfferRequester {

}
