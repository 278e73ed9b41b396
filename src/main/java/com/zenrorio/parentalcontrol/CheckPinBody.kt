/*
 * Serializable request body whose only field is a PIN string.
 */
package com.zenrorio.parentalcontrol

import kotlinx.serialization.Serializable

@Serializable
data class CheckPinBody(private val pin: String)
