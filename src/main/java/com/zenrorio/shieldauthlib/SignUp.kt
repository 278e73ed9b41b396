/*
 * Serializable sign-up request where every field but deviceType is optional and defaults to null.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable

@Serializable
data class SignUp(
    val phone: String? = null,
    val login: String? = null,
    val password: String? = null,
    val email: String? = null,
    val id: String? = null,
    val deviceType: String
)
