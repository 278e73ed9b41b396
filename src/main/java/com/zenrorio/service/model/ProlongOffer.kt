package com.zenrorio.service.model

interface ProlongOffer {
    val offerName: String
    val offerId: String
    val duration: String?
    /**
     * The price and duration may be null, and duration is an unparsed String.
     */
    val offerPrice: Double?
    val serviceName: String
}
