/*
 * Turns an error response body into an ErrorResult. The body text is decoded as a
 * ParentalControlResponse.Error, using Json that accepts lenient input and skips unknown keys, and
 * then code, status and detail are copied over.
 */
package app.parentalcontrol3

import com.zenrorio.parentalcontrol.ParentalControlActionResult
import com.zenrorio.parentalcontrol.ParentalControlResponse
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody

class ErrorResponseMapper() : ParentalControlAction {

    override fun map(e: ResponseBody?): ParentalControlActionResult.ErrorResult {
        return parseError(e).toResult()
    }

    /**
     * string() reads the whole body, which OkHttp allows only once.
     */
    private fun parseError(e: ResponseBody?): ParentalControlResponse.Error {
        return createJson().decodeFromString(ParentalControlResponse.Error.serializer(), e?.string() ?: "")
    }

    private fun ParentalControlResponse.Error.toResult(): ParentalControlActionResult.ErrorResult {
        return ParentalControlActionResult.ErrorResult(
            code = code,
            status = status,
            detail = detail
        )
    }

    private fun createJson(): Json {
        return Json {
            ignoreUnknownKeys = true
            isLenient = true
        }
    }
}
