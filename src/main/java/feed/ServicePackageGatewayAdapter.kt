package feed

import app.servicepackage.ServicePackageDataSource2
import app.time.OfferRequester

/**
 * Adds no members, so OfferRequester's members all rely on their defaults.
 */
class ServicePackageGatewayAdapter(private val servicePackageGateway: ServicePackageDataSource2) :
    OfferRequester {

}
