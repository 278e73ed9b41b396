/*
 * Declares how callers get the full service-package list through the inherited invoke, or look up
 * one package by its id.
 */
package com.zenrorio.service.api

import com.zenrorio.common.Interactor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.model.ServicePackageListResult

interface GetServicePackagesInteractor : Interactor.Interactor_2<ServicePackageListResult> {

    /**
     * Returns a CoroutineResult with the matching package or a failure.
     */
    suspend fun getSingleServicePackage(serviceId: String): CoroutineResult<ServicePackage>
}
