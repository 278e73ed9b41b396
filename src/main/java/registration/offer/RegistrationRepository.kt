/*
 * Fetches offer texts and records offer acceptance through the TricolorService API, running each
 * network call on the injected dispatcher, which is IO by default. Offer, default offer and
 * privacy policy differ only in the licence type key sent to getOffer, and their responses are
 * interpreted by the OfferResultMapper. Acceptance passes the HTTP status code through an
 * Int-to-ErrorCode mapper.
 */
package registration.offer

import app.api.ApiProvider
import app.auth.result.OfferResult
import app.errorcodes.ErrorCode
import app.repository.OfferRepository
import app.registration.api.TricolorService
import app.result.Result
import com.zenrorio.common.Mapper
import com.zenrorio.reg.model.LicenseRequest
import com.zenrorio.registration.model.ContractAcceptRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class RegistrationRepository(
    private val postGetOfferResponseMapper: OfferResultMapper,
    private val postOfferResponseToPostOfferResult: Mapper<Int, ErrorCode>,
    private val registrationApi: ApiProvider<TricolorService>,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : OfferRepository {

    override suspend fun getOffer(login: String?): OfferResult {
        return fetchLicence(OTT, login)
    }

    override suspend fun getDefaultOffer(): OfferResult {
        return fetchLicence(NON_STB)
    }


    override suspend fun acceptOffer(
        login: String?,
        acceptDate: String?,
        guid: String?
    ): Result<ErrorCode> = coroutineScope {
        // Only the network call is guarded. Transport errors become Result.Failure, cancellation
        // propagates, and any status code that comes back, error or not, goes to the mapper inside
        // a Success. A null acceptDate is sent as an empty string.
        val apiResponse = try {
            withContext(dispatcher) {
                registrationApi.get()
                    .setOfferAcceptDate(
                        ContractAcceptRequest(
                            login = login,
                            acceptDate = acceptDate.orEmpty(),
                            guid = guid,
                        )
                    )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            return@coroutineScope Result.Failure(throwable)
        }
        Result.Success(postOfferResponseToPostOfferResult.map(apiResponse.code()))
    }

    override suspend fun getPrivacyPolicy(): OfferResult = fetchLicence(OTT_PRIVACY_POLICY)

    /**
     * The login defaults to an empty string, so the default-offer and privacy-policy requests send
     * an empty login. Unlike acceptOffer, this path has no catch, so an exception thrown by the
     * getOffer call reaches the caller. Interpreting the response is left entirely to the injected
     * mapper.
     */
    private suspend fun fetchLicence(type: String, login: String? = ""): OfferResult = coroutineScope {
        val postGetOfferResponse = withContext(dispatcher) {
            registrationApi.get().getOffer(type, LicenseRequest(login))
        }
        postGetOfferResponseMapper(postGetOfferResponse)
    }

    companion object {
        private const val OTT = "licenceOtt"
        private const val NON_STB = "licenceNonSTB"
        private const val OTT_PRIVACY_POLICY = "ott.privacyPolicy"
    }
}
