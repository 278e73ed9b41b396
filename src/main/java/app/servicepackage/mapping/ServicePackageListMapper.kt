/*
 * Maps a whole feed by running servicePackageMapper on each feedItems entry. Order is kept, and an
 * empty feed gives an empty list.
 */
package app.servicepackage.mapping

import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.tariff.mapping.ServicePackageListDtoToServicePackageMapper as ServicePackageListDtoMapper

class ServicePackageListMapper(
    private val servicePackageMapper: ServicePackageMapper
) : ServicePackageListDtoMapper {
    override fun map(value: ServicePackageListDtoMapper.Param): List<ServicePackage> {
        return value.feedItems.map { dtosp ->
            servicePackageMapper.map(dtosp)
        }
    }
}
