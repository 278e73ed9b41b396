/*
 * Answers both interactor calls by passing them straight to the injected gateway, with no caching,
 * mapping or error handling of its own.
 */
package com.zenrorio.service.api

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.model.ServicePackageListResult

class GetServicePackagesInteractorImpl(
    private val servicePackageGateway: ServicePackageGateway
) : GetServicePackagesInteractor {

    override suspend fun getSingleServicePackage(serviceId: String): CoroutineResult<ServicePackage> =
        servicePackageGateway.getSingleServicePackage(serviceId)

    /**
     * The inherited no-argument invoke is the full-list call.
     */
    override suspend fun invoke(): CoroutineResult<ServicePackageListResult> =
        servicePackageGateway.getServicePackages()
}
