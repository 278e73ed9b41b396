package app.serials

import app.catalog.SerialsGateway
import app.time.OfferRequester

class SerialsUseCaseImpl(private val serialsGateWay: SerialsGateway) : SerialsUseCase {
    /**
     * Only SerialsUseCase.Param is accepted; any other Params type makes the cast throw
     * ClassCastException.
     */
    override suspend fun request(params: OfferRequester.Params): Any {
        val params1 = params as SerialsUseCase.Param
        return loadSubscribedSerials(params1)
    }

    suspend fun loadSubscribedSerials(param: SerialsUseCase.Param)
    = serialsGateWay.getSerials(param.dreId, param.metadataId, param.acceptableActions)

    }
