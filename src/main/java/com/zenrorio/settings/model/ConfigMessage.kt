/*
 * Serializable pair of a code and its text, both required when decoding.
 */
package com.zenrorio.settings.model

import kotlinx.serialization.Serializable

@Serializable
data class ConfigMessage(
    val code: String,
    val text: String
){
    companion object
}
