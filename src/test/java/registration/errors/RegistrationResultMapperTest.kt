/*
 * Feeds Retrofit responses to RegistrationResultMapper.transform and checks what each one becomes.
 * A 500 body with code 1016 becomes a CodedResponse with PHONE_ALREADY_REGED, and a 200 with a
 * token becomes a TokenResponse. A 200 with expiryTime becomes a TimedResponse, and a 404 becomes
 * null.
 */
package registration.errors

import app.auth.result.ApiResponse
import app.errorcodes.RegistrationError
import com.zenrorio.registration.model.RegistrationResponse
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

/** The LK's registration answer: 500 carries a coded refusal, 200 a token or the code sent. */
class RegistrationResultMapperTest {

    private val mapper = RegistrationResultMapper(ErrorBodyParser(), "default", "no text")

    @Test
    fun mapsRefusalsTokensAndSentCodes() {
        val refused = mapper.transform(Response.error(500, """{"code":1016,"message":""}""".toResponseBody()))
            as ApiResponse.CodedResponse
        assertEquals(RegistrationError.PHONE_ALREADY_REGED, refused.registrationError)
        // The body's message is empty, and the mapper's third constructor argument comes back in
        // its place.
        assertEquals("no text", refused.message)

        val token = mapper.transform(Response.success(RegistrationResponse(token = "t-1", message = "ok")))
        assertEquals("t-1", (token as ApiResponse.TokenResponse).token)

        val before = System.currentTimeMillis()
        val sent = mapper.transform(Response.success(RegistrationResponse(expiryTime = 60_000L, message = "sent")))
            as ApiResponse.TimedResponse
        assertEquals("sent", sent.message)
        // expiry is absolute: 60 000 ms is added to a clock read no earlier than before, so the
        // result is at least before + 60 000.
        assertTrue(sent.expiry!! >= before + 60_000L)

        assertNull(mapper.transform(Response.error(404, "".toResponseBody())))
    }
}
