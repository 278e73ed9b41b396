/*
 * Fetches a partner token from a bound account-linking service: on the IO dispatcher, the call
 * runs through the binder helper, and the returned DTO result is mapped into a Result of
 * PartnerToken, with debug logging at each stage.
 */
package ru.evlatix.services.partner.token.api

import kotlinx.coroutines.withContext

import ru.evlatix.common.binderhelper.BinderHelper
import app.dispatchers.CoroutineDispatchers
import ru.evlatix.common.logger.Logger
import ru.evlatix.services.auth.aidl.IAccountLinkingService
import ru.evlatix.services.partner.token.PartnerTokenApi
import ru.evlatix.services.partner.token.api.mapper.mapDtoResult
import ru.evlatix.services.partner.token.entities.PartnerToken

public class PartnerTokenImpl(
    private val helper: BinderHelper<IAccountLinkingService>,
    private val dispatchers: CoroutineDispatchers
) : PartnerTokenApi {

    private val logger = Logger.get("PartnerTokenImpl")

    /**
     * withContext moves the blocking binder call onto the IO dispatcher, so callers can suspend
     * here from the main thread.
     */
    override suspend fun getPartnerToken(): Result<PartnerToken> = withContext(dispatchers.io) {
        logger.debug { "getPartnerToken()" }

        val resultDto = helper.executeWithResult { it.getPartnerToken() }

        logger.debug { "resultDto: $resultDto" }

        val result = resultDto.mapDtoResult()

        logger.debug { "got result: $result" }

        result
    }
}
