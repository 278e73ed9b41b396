package app.repository

import app.auth.result.OfferResult
import app.errorcodes.ErrorCode
import app.result.Result

/** The offer and privacy policy texts that sign-in shows, and the account's acceptance of the offer. */
interface OfferRepository {
    suspend fun getOffer(login: String?): OfferResult

    suspend fun getDefaultOffer(): OfferResult

    suspend fun acceptOffer(login: String?, acceptDate: String?, guid: String?): Result<ErrorCode>

    suspend fun getPrivacyPolicy(): OfferResult
}
