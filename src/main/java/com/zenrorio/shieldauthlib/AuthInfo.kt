/*
 * Serializable token with an optional message, null when left out.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable

@Serializable
data class AuthInfo(val token: String, val message: String? = null)
