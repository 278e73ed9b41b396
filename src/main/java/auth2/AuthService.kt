/*
 * Accepts an offer by sending the login, the current UTC time and the guid to OfferGateway. The
 * call runs on the given dispatcher, Dispatchers.IO by default, and its Result<ErrorCode> is
 * returned as is.
 */
package auth2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.errorcodes.ErrorCode
import app.result.Result
import app.time.OfferRequester
import offer.OfferGateway
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class AuthService(
    private val offerGateWay: OfferGateway,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : AuthRequests {

    companion object;

    /**
     * A single formatter is shared by all calls, so formatting locks on it because
     * SimpleDateFormat is not thread-safe.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)


    /**
     * Any Params that is not Credentials throws ClassCastException.
     */
    override suspend fun request(params: OfferRequester.Params): Result<ErrorCode> = authenticate(params as AuthRequests.Credentials)

    suspend fun authenticate(credentials: AuthRequests.Credentials): Result<ErrorCode> =
        withContext(dispatcher) {  offerGateWay.acceptOffer(credentials.login, currentTimestamp(), credentials.guid) }

    // Current time formatted in UTC.
    private fun currentTimestamp(): String = synchronized(dateFormat) { with(dateFormat) {
        // Set inside the lock before every format, so the text is in UTC whatever the default zone
        // is.
        timeZone = TimeZone.getTimeZone("UTC")
        format(Date())
    } }

}
