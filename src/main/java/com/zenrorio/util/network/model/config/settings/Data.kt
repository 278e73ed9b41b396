/*
 * Serializable pair of an optional type and attributes, each null when absent.
 */
package com.zenrorio.util.network.model.config.settings

import kotlinx.serialization.Serializable

@Serializable
data class Data (
    val type: String? = null,
    val attributes: Attributes? = null
){
    companion object
}
