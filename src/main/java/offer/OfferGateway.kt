package offer

import app.auth.result.OfferResult

/** The offer server's sign-in calls: each answers with the offer's state for the account. */
interface OfferGateway {
    suspend fun authenticate(login: String, timestamp: String, guid: String): OfferResult

    suspend fun login(login: String?): OfferResult

    suspend fun refresh(): OfferResult

    suspend fun logout(): OfferResult
}
