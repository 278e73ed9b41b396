/*
 * Serializable payload pairing a login with a confirm code and device type.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable

@Serializable
data class SignUpConfirm(
    val login: String,
    val confirmCode: String,
    val deviceType: String
)
