/*
 * Decoded verification data: a required integer expiredTime, and a message that defaults to null
 * when absent.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable

@Serializable
data class VerificationInfo(
    val expiredTime: Int,
    val message: String? = null
)
