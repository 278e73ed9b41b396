package person.vod

import app.time.OfferRequester

interface GetPersonUseCase : OfferRequester {
    /** The person whose card is loaded. */
    data class Input(val personId: String) : OfferRequester.Params
}
