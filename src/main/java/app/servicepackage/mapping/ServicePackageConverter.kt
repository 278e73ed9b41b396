/*
 * Converts a DTOServicePackage into ServicePackageImpl. The id comes from the DTO itself, and
 * every other value is read from its attributes and passed through without conversion.
 */
package app.servicepackage.mapping

import com.zenrorio.service.tariff.DTOServicePackage
import com.zenrorio.service.items.ServicePackage
import service.packages.ServicePackageImpl

class ServicePackageConverter : ServicePackageMapper {
    /**
     * with(value.attributes) lets the bare names below resolve to attribute fields, so value.id is
     * needed to reach the top-level id. serviceMinPrice is the only field whose name changes,
     * becoming minPrice.
     */
    override fun map(value: DTOServicePackage): ServicePackage {
        return with(value.attributes) {
            ServicePackageImpl(
                id = value.id,
                serviceName = serviceName,
                serviceShortDescription = serviceShortDescription,
                serviceFullDescription = serviceFullDescription,
                logoUrl = logoUrl,
                horizontalPosterUrl = horizontalPosterUrl,
                statusCode = statusCode,
                minPrice = serviceMinPrice,
                offerItems = offerItems,
                endDate = endDate,
                allowanceId = allowanceId,
                inappType = inappType,
                currentProlongOffer = currentProlongOffer,
                allowedProlongOffer = allowedProlongOffer,
                additionalParams = additionalParams
            )
        }
    }
}
