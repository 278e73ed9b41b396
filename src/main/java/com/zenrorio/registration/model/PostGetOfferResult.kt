/*
 * Offer load outcome: ShowOffer holds the text, NoOffer is a singleton; when over both is
 * exhaustive.
 */
package com.zenrorio.registration.model

sealed class PostGetOfferResult {
    class ShowOffer(val offer: String) : PostGetOfferResult()
    object NoOffer : PostGetOfferResult()
}
