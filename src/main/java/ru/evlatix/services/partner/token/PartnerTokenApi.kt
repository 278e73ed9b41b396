package ru.evlatix.services.partner.token

import ru.evlatix.services.partner.token.entities.PartnerToken

/** Gets the partner token from the set-top box's account linking service. */
interface PartnerTokenApi {
    suspend fun getPartnerToken(): Result<PartnerToken>
}
