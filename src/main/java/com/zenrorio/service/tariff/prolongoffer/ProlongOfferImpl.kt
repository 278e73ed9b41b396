/*
 * Serializable implementation of ProlongOffer, imported here as ProlongOffer2, that maps
 * hyphenated keys such as offer-id onto its properties.
 */
package com.zenrorio.service.tariff.prolongoffer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zenrorio.service.model.ProlongOffer as ProlongOffer2

@Serializable
data class ProlongOfferImpl(
    @SerialName(value = "offer-id") override val offerId: String,
    @SerialName(value = "offer-price") override val offerPrice: Double? = null,
    @SerialName(value = "offer-name") override val offerName: String,
    @SerialName(value = "service-name") override val serviceName: String,
    @SerialName(value = "duration") override val duration: String? = null
) : ProlongOffer2 {

    companion object
}
