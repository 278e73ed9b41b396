/*
 * Internal serializable model pairing a login with a password string.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable

@Serializable
internal data class LoginPassword(val login: String, val password: String)
