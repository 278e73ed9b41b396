/*
 * Request body that carries a single product id, serialized by kotlinx.serialization.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.Serializable

@Serializable
data class UnsetZentaNixTariffBody(val intProductId: String)
