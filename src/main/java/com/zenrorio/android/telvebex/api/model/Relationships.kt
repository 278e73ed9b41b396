/*
 * Serializable holder for one optional channel, null when absent from the input.
 */
package com.zenrorio.android.telvebex.api.model

import kotlinx.serialization.Serializable

@Serializable
data class Relationships(
    val channel: Channel? = null,
)
