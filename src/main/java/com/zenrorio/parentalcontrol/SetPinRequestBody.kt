/*
 * JSON body for the set-PIN call, sent under the snake_case keys new_pin and previous_pin.
 */
package com.zenrorio.parentalcontrol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetPinRequestBody(
    @SerialName(value = "new_pin") val newPin: String,
    @SerialName(value = "previous_pin") val previousPin: String?,
)
