package ru.evlatix.services.partner.token.entities

/**
 * Partner Token Service's result data model.
 *
 * @property expiresAt token expiration time
 * @property token partner token itself
 */
data class PartnerToken(
    val expiresAt: Long,
    val token: String
)
