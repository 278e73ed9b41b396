package registration.errors

import com.zenrorio.reg.model.ErrorRegResponse
import ei.b
import app.http2.E_2

class ErrorBodyParser : ErrorBodyConverter {
    override fun transform(value: E_2?): ErrorRegResponse {
        return parseErrorBody(value)
    }

    private fun parseErrorBody(errorObject: E_2?): ErrorRegResponse {
        // A null error body is parsed as an empty string, with JsonSettings applied to the parser.
        return b { JsonSettings(this) }.b(
            ErrorRegResponse.serializer(),
            errorObject?.o().orEmpty()
        )
    }
}
