/*
 * Declares a kotlinx-serializable response whose only field, bindings, is a required list of
 * CardBinding.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.Serializable

@Serializable
data class GetBindingsResponseType(
    val bindings: List<CardBinding>
)
