package ru.evlatix.services.partner.token.api.mapper

import ru.evlatix.services.auth.aidl.PartnerTokenResultDto
import ru.evlatix.services.partner.token.entities.PartnerToken

/** The service's reply as a result: no reply (the binder's default answer) is a failure. */
internal fun PartnerTokenResultDto?.mapDtoResult(): Result<PartnerToken> =
    runCatching { checkNotNull(this) { "No partner token reply" } }
        .fold(PartnerTokenMapperOnSuccess, PartnerTokenMapperOnFailure)
