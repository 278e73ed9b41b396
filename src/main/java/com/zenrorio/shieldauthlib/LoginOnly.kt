/*
 * Internal serializable model holding only a login string, for kotlinx.serialization.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable

@Serializable
internal data class LoginOnly(val login: String)
