package app.servicepackage

/**
 * Passes every call straight to the gateway, with no mapping or error handling.
 */
class ServicePackageDataSourceAdapter(private val servicePackageGateway: ServicePackageGateway) :
    ServicePackageDataSource {

    override suspend fun loadServicePackages(platformId: String) =
        servicePackageGateway.loadServicePackages(platformId)

    override suspend fun loadSingleServicePackage(serviceId: String, platformId: String) =
        servicePackageGateway.loadSingleServicePackage(serviceId, platformId)
}
