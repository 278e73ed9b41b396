/*
 * Loads privacy, registration and authorization offer texts as PostGetOfferResult, and reports
 * acceptance. loadAuthLicense accepts an optional login defaulting to null. postOfferAcceptDate
 * sends login, acceptance date and guid, returning success or failure inside CoroutineResult.
 */
package com.zenrorio.registration.gateway

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.constant.PostAcceptOfferResult
import com.zenrorio.registration.model.PostGetOfferResult

interface OfferGateWay {
    suspend fun loadPrivacy(): PostGetOfferResult
    suspend fun loadRegLicense(): PostGetOfferResult
    suspend fun loadAuthLicense(login: String? = null): PostGetOfferResult
    suspend fun postOfferAcceptDate(
        login: String,
        acceptDate: String,
        guid: String
    ): CoroutineResult<PostAcceptOfferResult>
}
