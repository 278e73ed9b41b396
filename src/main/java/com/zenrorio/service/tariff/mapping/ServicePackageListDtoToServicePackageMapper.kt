/*
 * Defines a mapper from a Param that wraps a list of package DTOs to a list of domain
 * ServicePackage objects.
 */
package com.zenrorio.service.tariff.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.tariff.DTOServicePackage

interface ServicePackageListDtoToServicePackageMapper :
    Mapper<ServicePackageListDtoToServicePackageMapper.Param, List<ServicePackage>> {
    data class Param(val feedItems: List<DTOServicePackage>)
}
