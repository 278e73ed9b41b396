/*
 * Serializable source reference with one required pointer; decoding without it throws.
 */
package com.zenrorio.feature.rest

import kotlinx.serialization.Serializable

@Serializable
data class Source(
    val pointer: String
)
