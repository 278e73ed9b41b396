/*
 * Declares the parental control use case as a sealed OfferRequester whose single abstract
 * operation is dispatch. Both execute and request funnel into dispatch, so an implementation
 * handles one typed action. The nested ParentalControlActionBase lists the accepted actions.
 */
package app.parentalcontrol2

import app.result.Result
import app.time.OfferRequester
import com.zenrorio.parentalcontrol.ParentalControlActionResult

sealed interface ParentalControlAction : OfferRequester {

    /** Runs one action against the server's parental PIN. */
    suspend fun dispatch(action: ParentalControlActionBase): Result<ParentalControlActionResult>

    /**
     * Callers must pass a ParentalControlActionBase; any other Params fails this cast with
     * ClassCastException before dispatch runs.
     */
    override suspend fun execute(params: OfferRequester.Params): Result<ParentalControlActionResult> =
        dispatch(params as ParentalControlActionBase)

    override suspend fun request(params: OfferRequester.Params): Result<ParentalControlActionResult> =
        execute(params)

    sealed class ParentalControlActionBase : OfferRequester.Params {
        object DisableAction : ParentalControlActionBase()
        object EnableAction : ParentalControlActionBase()
        data class Check(val code: String) : ParentalControlActionBase()
        // prevPin may be null and is carried as is.
        data class Update(val newPin: String, val prevPin: String?) : ParentalControlActionBase()
        data class ToggleAsk(val state: Boolean) : ParentalControlActionBase()
    }
}
