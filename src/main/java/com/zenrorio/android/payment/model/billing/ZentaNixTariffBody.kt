/*
 * Serializable body with two required string ids, both needed for decoding.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.Serializable

@Serializable
data class ZentaNixTariffBody(
    val intProductId: String,
    val prolongOfferId: String
)
