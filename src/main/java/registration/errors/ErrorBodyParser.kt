/*
 * Decodes an HTTP error body into ErrorRegResponse with a JSON configuration that ignores unknown
 * keys and parses leniently.
 */
package registration.errors

import com.zenrorio.reg.model.ErrorRegResponse
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody

class ErrorBodyParser : ErrorBodyConverter {
    override fun transform(value: ResponseBody?): ErrorRegResponse {
        return parseErrorBody(value)
    }

    private fun parseErrorBody(errorObject: ResponseBody?): ErrorRegResponse {
        // A null body is decoded from an empty string rather than skipped.
        return Json { JsonSettings(this) }.decodeFromString(
            ErrorRegResponse.serializer(),
            errorObject?.string().orEmpty()
        )
    }
}
