/*
 * Loads serials: `request` casts its generic params to `SerialsUseCase.Param`, then passes its
 * three strings, in that order, to the gateway's `getSerials`.
 */
package app.serials

import app.catalog.SerialsGateway
import app.time.OfferRequester

class SerialsUseCaseImpl(private val serialsGateWay: SerialsGateway) : SerialsUseCase {
    override suspend fun request(params: OfferRequester.Params): Any {
        val serialsParams = params as SerialsUseCase.Param
        return loadSubscribedSerials(serialsParams)
    }

    suspend fun loadSubscribedSerials(param: SerialsUseCase.Param)
    = serialsGateWay.getSerials(param.dreId, param.metadataId, param.acceptableActions)

    }
