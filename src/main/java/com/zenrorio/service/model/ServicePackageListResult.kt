/*
 * A list of service packages paired with an unauthorized flag.
 */
package com.zenrorio.service.model

import com.zenrorio.service.items.ServicePackage

interface ServicePackageListResult {
    val servicePackageList: List<ServicePackage>
    val isUnauthorized: Boolean
}
