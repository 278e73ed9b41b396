package app.serials

import app.time.OfferRequester

/** Loads one serial by its id. */
interface SerialByIdContract : OfferRequester {
    data class Params(val id: String) : OfferRequester.Params
}
