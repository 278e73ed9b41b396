/*
 * Serializable payment option; code, availability and priority are all nullable, defaulting to
 * null.
 */
package com.zenrorio.util.network.model.config.settings

import kotlinx.serialization.Serializable

@Serializable
data class PaymentType (
    val code: String? = null,
    val available: Boolean? = null,
    val priority: Int? = null
){
    companion object
}
