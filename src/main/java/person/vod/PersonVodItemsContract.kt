/*
 * Declares the parameter type that person VOD item requests pass to fetch.
 */
package person.vod

import app.time.OfferRequester

interface PersonVodItemsContract : OfferRequester {
    data class Param(val personId: String, val postId: String) : OfferRequester.Params
}
