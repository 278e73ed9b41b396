package app.favorites.channels

import app.time.OfferRequester

interface PagedChannelsInteractor : OfferRequester {

    /**
     * Both cursors default to null; either, both or neither may be set.
     */
    data class Param(
        val pageAfter: String? = null,
        val pageBefore: String? = null
    ) : OfferRequester.Params
}
