/*
 * Declares the serials requester, whose `Param` bundles `dreId`, `metadataId` and
 * `acceptableActions`.
 */
package app.serials

import app.time.OfferRequester

interface SerialsUseCase : OfferRequester {

    data class Param(
        val dreId: String, val metadataId: String, val acceptableActions: String
    ) : OfferRequester.Params

}
