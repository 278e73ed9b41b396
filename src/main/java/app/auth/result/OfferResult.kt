/*
 * Either an offer string was found or there is none, as a sealed pair.
 */
package app.auth.result

sealed class OfferResult {
    class OfferFound(val offer: String) : OfferResult()
    object NoOffer : OfferResult()
}
