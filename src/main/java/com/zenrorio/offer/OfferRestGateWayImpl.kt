/*
 * Fetches offer texts by key and posts offer acceptance through RegistrationApi, running each
 * network call on the injected dispatcher (IO by default). Text loads hand the whole Retrofit
 * response to PostGetOfferResponseMapper. Acceptance passes only the HTTP status code to the
 * second mapper and wraps thrown errors in CoroutineResult.
 */
package com.zenrorio.offer

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.reg.model.LicenseRequest
import com.zenrorio.reg.rest.RegistrationApi
import com.zenrorio.registration.constant.PostAcceptOfferResult
import com.zenrorio.registration.gateway.OfferGateWay
import com.zenrorio.registration.model.ContractAcceptRequest
import com.zenrorio.registration.model.EmptyResponse
import com.zenrorio.registration.model.PostGetOfferResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import retrofit2.Response

class OfferRestGateWayImpl internal constructor(
    private val postGetOfferResponseMapper: PostGetOfferResponseMapper,
    private val postOfferResponseToPostOfferResult: PostOfferResponseToPostOfferResultMapper,
    private val registrationApi: RegistrationApi,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO) : OfferGateWay {

    companion object {
        private const val OFFER_KEY_AUTH = "licenceOtt"
        private const val PRIVACY_KEY = "ott.privacyPolicy"
        private const val OFFER_KEY_REGISTRATION = "licenceNonSTB"
    }

    /**
     * The three load methods differ only in key, and the privacy and registration loads send an
     * empty login in the LicenseRequest. Exceptions from the call are not caught here, so they
     * reach the caller.
     */
    private suspend fun loadTextForKey(key: String, login: String? = "") = coroutineScope {
        withContext(dispatcher) {
            registrationApi.susGetLicense(key, LicenseRequest(login))
        }.let(postGetOfferResponseMapper::map)
    }

    override suspend fun loadAuthLicense(login: String?): PostGetOfferResult = loadTextForKey(OFFER_KEY_AUTH, login)

    override suspend fun loadPrivacy(): PostGetOfferResult = loadTextForKey(PRIVACY_KEY)

    override suspend fun loadRegLicense(): PostGetOfferResult = loadTextForKey(OFFER_KEY_REGISTRATION)

    override suspend fun postOfferAcceptDate(login: String, acceptDate: String, guid: String): CoroutineResult<PostAcceptOfferResult> =
        coroutineScope {
            // Cancellation is rethrown; any other error becomes a failure result.
            val result: CoroutineResult<Response<EmptyResponse>> = try {
                // withContext moves the Retrofit call onto the dispatcher. Non-2xx codes still
                // count as Success here, because a call that returns Response yields those
                // responses instead of throwing.
                CoroutineResult.Success(withContext(dispatcher) {
                    registrationApi.susPostContractAccept(
                            ContractAcceptRequest(
                                    login = login,
                                    acceptDate = acceptDate,
                                    guid = guid
                            ))
                })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            // A failure is rebuilt with the same throwable so its type matches the mapped result.
            // A success keeps only the status code, so a 204 becomes whatever the mapper returns
            // for 204.
            when (result) {
                is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
                is CoroutineResult.Success -> CoroutineResult.Success(postOfferResponseToPostOfferResult.map(result.value.code()))
            }
        }

}
