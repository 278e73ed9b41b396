/*
 * Serializable customer id, with issue and expiry dates kept as strings.
 */
package com.zenrorio.shieldauthlib

import kotlinx.serialization.Serializable

@Serializable
data class CheckToken(
    val customerId: String,
    val issuedDate: String,
    val expireDate: String,
)
