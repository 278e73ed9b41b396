/*
 * Converts each DTO in feedItems through the injected single-item mapper, keeping order and size;
 * an empty list yields an empty list.
 */
package com.zenrorio.service.tariff.mapping

import com.zenrorio.service.items.ServicePackage

class ServicePackageListDtoToServicePackageMapperImpl(
    private val servicePackageMapper: ServicePackageDtoToServicePackageMapper
) : ServicePackageListDtoToServicePackageMapper {

    override fun map(value: ServicePackageListDtoToServicePackageMapper.Param): List<ServicePackage> =
        value.feedItems.map { servicePackageMapper.map(it) }
}
