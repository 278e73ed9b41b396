/*
 * Mapper contract from one DTOServicePackage to a ServicePackage, implemented by
 * ServicePackageConverter.
 */
package app.servicepackage.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.service.tariff.DTOServicePackage
import com.zenrorio.service.items.ServicePackage

interface ServicePackageMapper : Mapper<DTOServicePackage, ServicePackage>
