/*
 * Pairs a list of service packages with an isUnauthorized flag as a read-only
 * ServicePackageListResult.
 */
package com.zenrorio.service.tariff

import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.model.ServicePackageListResult

internal class ServicePackageListResultImpl(
    override val servicePackageList: List<ServicePackage>,
    override val isUnauthorized: Boolean,
) : ServicePackageListResult
