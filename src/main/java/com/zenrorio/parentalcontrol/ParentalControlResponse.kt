/*
 * Serializable response shapes for parental-control calls; as a sealed hierarchy,
 * kotlinx.serialization encodes the subclasses polymorphically with a type discriminator.
 */
package com.zenrorio.parentalcontrol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class ParentalControlResponse {
    @Serializable
    public data object Empty : ParentalControlResponse() {
        override fun toString(): String = "Empty"
    }

    /**
     * The JSON keys are snake_case and are mapped to camelCase properties by SerialName.
     */
    @Serializable
    public data class ParentalControlState(
        @SerialName("is_dont_ask") val isDontAsk: Boolean,
        @SerialName("is_set") val isSet: Boolean
    ) : ParentalControlResponse()

    @Serializable
    public data class Error(val status: String?, val code: String?, val detail: String?) : ParentalControlResponse()
}
