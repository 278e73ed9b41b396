/*
 * Internal serializable model wrapping a single message string for kotlinx.serialization.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable

@Serializable
internal data class Offer(val message: String)
