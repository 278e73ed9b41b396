/*
 * Fetch calls on this use case are passed to request, and Param supplies the service id and the
 * pagination for it.
 */
package app.service.packages

import app.time.OfferRequester
import com.zenrorio.vod.model.Pagination as Pagination2

interface ServicePackageUseCase: OfferRequester {
    /** The package grid calls fetch; ServicePackageRepository answers request. */
    override suspend fun fetch(tsr: OfferRequester.Params): Any? = request(tsr)

    data class Param(
        val serviceId: String,
        val pagination: Pagination2
    ) : OfferRequester.Params
}
