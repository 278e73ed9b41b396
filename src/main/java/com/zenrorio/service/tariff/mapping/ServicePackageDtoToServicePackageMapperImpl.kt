/*
 * Builds a ServicePackageImpl from a DTOServicePackage by copying the DTO's id and fourteen fields
 * of its nested attributes object, with no conversion, defaults or validation.
 */
package com.zenrorio.service.tariff.mapping

import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.tariff.DTOServicePackage
import com.zenrorio.service.tariff.ServicePackageImpl

class ServicePackageDtoToServicePackageMapperImpl : ServicePackageDtoToServicePackageMapper {
    override fun map(value: DTOServicePackage): ServicePackage {
        val attributes = value.attributes
        // Arguments are passed by position, so their order must match the ServicePackageImpl
        // constructor; swapping two fields of the same type would still compile but mislabel
        // values.
        return ServicePackageImpl(
            value.id,
            attributes.serviceName,
            attributes.serviceShortDescription,
            attributes.serviceFullDescription,
            attributes.logoUrl,
            attributes.horizontalPosterUrl,
            attributes.statusCode,
            attributes.serviceMinPrice,
            attributes.offerItems,
            attributes.endDate,
            attributes.allowanceId,
            attributes.inappType,
            attributes.currentProlongOffer,
            attributes.allowedProlongOffer,
            attributes.additionalParams
        )
    }
}
