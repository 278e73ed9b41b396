/*
 * Turns each authentication state into one OfferGateway call and wraps the outcome in a Result.
 * Success carries the gateway's value, and any thrown error except cancellation becomes a Failure.
 */
package auth2

import app.auth.result.OfferResult
import app.result.Result
import app.time.OfferRequester
import offer.OfferGateway
import java.util.concurrent.CancellationException

class AuthGateway(private val offerGateWay: OfferGateway): AuthCommand {

    /**
     * The cast means any Params that is not an AuthState throws ClassCastException here.
     */
    override suspend fun request(params: OfferRequester.Params): Result<OfferResult> = handle(params as AuthCommand.AuthState)

    /**
     * Login calls getOffer, Refresh calls getDefaultOffer, and both Logout and Expired fall to the
     * else branch and call getPrivacyPolicy.
     */
    suspend fun handle(state: AuthCommand.AuthState): Result<OfferResult> = when(state) {
        is AuthCommand.AuthState.Login -> login(state.login)
        AuthCommand.AuthState.Refresh -> refresh()
        else -> logout()
    }

    private suspend fun login(login: String?): Result<OfferResult> = try {
        Result.Success(offerGateWay.getOffer(login))
    } catch (e: CancellationException) {
        // This is caught before Throwable so that coroutine cancellation keeps propagating instead
        // of being turned into a Failure.
        throw e
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    private suspend fun refresh(): Result<OfferResult> = try {
        Result.Success(offerGateWay.getDefaultOffer())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    private suspend fun logout(): Result<OfferResult> = try {
        Result.Success(offerGateWay.getPrivacyPolicy())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.Failure(e)
    }

}
