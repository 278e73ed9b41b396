package service.packages

import com.zenrorio.service.items.ServicePackage
import items.ServicePackageListSource

/**
 * Plain holder: both values are exposed exactly as given, with no checks.
 */
internal class ServicePackageList(
    override val servicePackageList: List<ServicePackage>,
    override val hasMore: Boolean
) : ServicePackageListSource
