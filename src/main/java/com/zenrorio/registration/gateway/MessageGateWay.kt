/*
 * Fetches registration messages by key; a null result means no messages were produced.
 */
package com.zenrorio.registration.gateway

import com.zenrorio.registration.model.RegistrationMessagesResponse

interface MessageGateWay {
    suspend fun getMessageByKey(key: String): RegistrationMessagesResponse?

}
