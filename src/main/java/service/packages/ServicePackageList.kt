/*
 * Plain holder of the package list and unauthorized flag, implementing ServicePackageListResult
 * through an import alias.
 */
package service.packages

import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.model.ServicePackageListResult as ServicePackageListSource

internal class ServicePackageList(
    override val servicePackageList: List<ServicePackage>,
    override val isUnauthorized: Boolean
) : ServicePackageListSource
