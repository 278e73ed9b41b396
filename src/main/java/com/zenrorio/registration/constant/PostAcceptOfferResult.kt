/*
 * Two-valued outcome wrapped in CoroutineResult by OfferGateWay.postOfferAcceptDate.
 */
package com.zenrorio.registration.constant

enum class PostAcceptOfferResult {
    Success,
    Failed
}
