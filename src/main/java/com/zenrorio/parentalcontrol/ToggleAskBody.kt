/*
 * JSON body for the toggle-ask call, holding one state flag.
 */
package com.zenrorio.parentalcontrol

import kotlinx.serialization.Serializable

@Serializable
data class ToggleAskBody(
    val state: Boolean,
)
