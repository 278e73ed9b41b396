/*
 * Turns a Retrofit response to an offer request into an OfferResult. A successful response gives
 * OfferFound with the MessageResponse message, or NoOffer when the body or message is null or the
 * message is empty. Other statuses raise an exception, and `map` collapses every failure into
 * NoOffer.
 */
package registration.offer

import app.auth.result.OfferResult
import app.result.Result
import app.result.getOrNull
import com.zenrorio.registration.model.ApiBodyException
import com.zenrorio.registration.model.ErrorGetOfferResponse
import com.zenrorio.registration.model.MessageResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import retrofit2.Response

class HttpOfferResultMapper : OfferResultMapper {

    override fun map(value: Response<*>): OfferResult {
        val result = try {
            Result.Success(mapResponse(value))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return result.getOrNull() ?: OfferResult.NoOffer
    }

    private fun mapResponse(value: Response<*>): OfferResult? = when {
        value.isSuccessful -> (value.body() as MessageResponse?)?.message?.let { mapMessage(it) }
        value.code() == 204 -> OfferResult.NoOffer
        else -> throw value.toThrowable()
    }

    private fun mapMessage(message: String): OfferResult = when {
        message.isEmpty() -> OfferResult.NoOffer
        else -> OfferResult.OfferFound(message)
    }

    /**
     * A 500 response is decoded from its JSON error body into an ApiBodyException carrying that
     * body's code and message. Any other status becomes an Exception whose message is the status
     * code, so 404 gives "404". An error body that cannot be decoded also throws, which still ends
     * in NoOffer.
     */
    private fun Response<*>.toThrowable(): Throwable {
        return if (this.code() == 500) {
            createJson().decodeFromString(
                ErrorGetOfferResponse.serializer(),
                errorBody()?.string() ?: ""
            ).let { error ->
                ApiBodyException(error.code, error.message)
            }
        } else {
            Exception(this.code().toString())
        }
    }

    /**
     * Builds a new parser on every call, and unknown fields in the error body are ignored.
     */
    private fun createJson() = Json {
        ignoreUnknownKeys = true
        allowSpecialFloatingPointValues = true
    }
}
