package app.servicepackage

import app.result.Result
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.service.api.ServicePackageGateway

/**
 * Passes every call straight to the gateway, with no mapping or error handling beyond handing its
 * result on as a Result. The gateway answers for the platform it is built for, so target and
 * stbModel are not sent.
 */
class ServicePackageDataSourceAdapter(private val servicePackageGateway: ServicePackageGateway) :
    ServicePackageDataSource {

    override suspend fun getServicePackages(target: String?) =
        servicePackageGateway.getServicePackages().toResult()

    override suspend fun fetchServicePackage(servicePackageId: String, stbModel: String?) =
        servicePackageGateway.getSingleServicePackage(servicePackageId).toResult()

    private fun <T> CoroutineResult<T>.toResult(): Result<T> = when (this) {
        is CoroutineResult.Success -> Result.Success(value)
        is CoroutineResult.Failure -> Result.Failure(value)
    }
}
