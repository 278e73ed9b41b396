/*
 * Serializable code and text pair; both fields must be present when decoding.
 */
package com.zenrorio.util.network.model.config.settings

import kotlinx.serialization.Serializable

@Serializable
data class Message (
    val code: String,
    val text: String
){
    companion object
}
