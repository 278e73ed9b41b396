/*
 * Serializable result holding an optional message and code, each null when absent.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.Serializable

@Serializable
data class AddEmailResult(
    val message: String? = null,
    val code: Int? = null
)
