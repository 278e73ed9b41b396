/*
 * Looks up a serial by id: `request` casts its generic params to `SerialByIdContract.Params` and
 * returns the gateway's `getSerialById` result unchanged.
 */
package app.serials

import app.catalog.SerialsGateway
import app.time.OfferRequester

class SerialByIdUseCase(private val serialsGateWay: SerialsGateway) : SerialByIdContract {
    override suspend fun request(params: OfferRequester.Params): Any {
        val serialParams = params as SerialByIdContract.Params
        return loadSerialById(serialParams)
    }

    suspend fun loadSerialById(param: SerialByIdContract.Params)
    = serialsGateWay.getSerialById(param.id)
}
