/*
 * Names the Mapper contract that converts one DTOServicePackage into a domain ServicePackage.
 */
package com.zenrorio.service.tariff.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.tariff.DTOServicePackage

interface ServicePackageDtoToServicePackageMapper :
    Mapper<DTOServicePackage, ServicePackage>
