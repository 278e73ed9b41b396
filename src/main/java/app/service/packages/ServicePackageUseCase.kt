package app.service.packages

import app.time.OfferRequester
import com.zenrorio.vod.model.Pagination as Pagination2

interface ServicePackageUseCase: OfferRequester {
    /**
     * ServicePackageRepository.request casts to this type, so other Params fail there.
     */
    data class Param(
        val serviceId: String,
        val pagination: Pagination2
    ) : OfferRequester.Params
}
