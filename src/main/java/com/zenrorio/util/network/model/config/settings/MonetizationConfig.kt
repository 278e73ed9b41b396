/*
 * Serializable config entry whose code decodes through MonetizationSerializer and whose colorHex
 * reads the JSON key color.
 */
package com.zenrorio.util.network.model.config.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MonetizationConfig (
    @Serializable(with = MonetizationSerializer::class)
    val code: Monetization,
    val text: String,
    @SerialName("color")
    val colorHex: String
){
    companion object
}
