package app.servicepackage

import app.result.Result
import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.model.ServicePackageListResult

/**
 * The service packages that the subscription and package screens load; target and stbModel name
 * the brand or set-top box model the server answers for.
 */
interface ServicePackageDataSource {

    suspend fun getServicePackages(target: String?): Result<ServicePackageListResult>

    suspend fun fetchServicePackage(servicePackageId: String, stbModel: String?): Result<ServicePackage>
}
