/*
 * Turns a partner token reply into a Result holding either a PartnerToken or a PartnerTokenError.
 */
package ru.evlatix.services.partner.token.api.mapper

import ru.evlatix.services.auth.aidl.PartnerTokenResultDto
import ru.evlatix.services.partner.token.entities.PartnerToken
import ru.evlatix.services.partner.token.entities.PartnerTokenError

internal object PartnerTokenMapperOnSuccess : (PartnerTokenResultDto) -> Result<PartnerToken> {

    override fun invoke(dto: PartnerTokenResultDto): Result<PartnerToken> {
        with(dto) {
            // Only -1 means success; any other code, such as 0, fails with that code and the
            // reply's message.
            return if (dto.errorCode == -1) {
                Result.success(PartnerToken(tokenExpirationTime, partnerToken))
            } else {
                Result.failure(PartnerTokenError(errorCode, errorMessage))
            }
        }
    }

}
