/*
 * Fetches a registration message by key through the REST API and reduces the outcome to a nullable
 * response, so callers see either the response or null. The caller's cancellation still
 * propagates.
 */
package com.zenrorio.message

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.reg.rest.RegistrationApi
import com.zenrorio.registration.gateway.MessageGateWay
import com.zenrorio.registration.model.RegistrationMessagesResponse
import com.zenrorio.registration.model.RequestByKey

import java.util.concurrent.CancellationException

import kotlinx.coroutines.coroutineScope

internal class MessageGateWayImpl(private val registrationApi: RegistrationApi) : MessageGateWay {

    /**
     * coroutineScope ties the request to the caller's job. The try block wraps the API reply in
     * CoroutineResult so that getOrNull can unwrap it in one place.
     */
    override suspend fun getMessageByKey(key: String): RegistrationMessagesResponse? = coroutineScope {
        // Cancellation is rethrown, any other failure yields null
        val result: CoroutineResult<RegistrationMessagesResponse> = try {
            CoroutineResult.Success<RegistrationMessagesResponse>(registrationApi.susGetMessage(RequestByKey(key)))
        } catch (e: CancellationException) {
            // Swallowing cancellation here would let a cancelled caller carry on as if the request
            // had merely failed.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure<RegistrationMessagesResponse>(e)
        }
        return@coroutineScope result.getOrNull()
    }
}
