package app.parentalcontrol2

import app.time.OfferRequester

sealed interface ParentalControlAction : OfferRequester {

    /**
     * Each subtype is one request that dispatch handles.
     */
    sealed class ParentalControlActionBase : OfferRequester.Params {
        object DisableAction : ParentalControlActionBase()
        object EnableAction : ParentalControlActionBase()
        data class Check(val code: String) : ParentalControlActionBase()
        /**
         * prevPin may be null and is passed unchanged to the repository's changePin.
         */
        data class Update(val newPin: String, val prevPin: String?) : ParentalControlActionBase()
        data class ToggleAsk(val state: Boolean) : ParentalControlActionBase()
    }
}
