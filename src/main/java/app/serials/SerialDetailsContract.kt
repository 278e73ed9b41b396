package app.serials

import app.time.OfferRequester

/** Loads a serial's card: the serial with its recommendations, seasons, show and ratings. */
interface SerialDetailsContract : OfferRequester {
    data class Params(val id: String) : OfferRequester.Params
}
