/*
 * Feeds Retrofit responses to RegistrationResponseToRegistrationResultMapperImpl, which parses
 * error bodies through ErrorBodyToRegistrationErrorItemMapperImpl. A success with a token gives
 * TokenSend, and one with expiryTime gives CodeSend with an absolute expTime. Codes 1020 and 1015
 * become SMS_CODE_WRONG and UNKNOWN_DREID, and an empty server message is replaced. Status 1000
 * gives the no-service text, and 404 gives null.
 */
package com.zenrorio.mapper

import com.zenrorio.registration.constant.ErrorType
import com.zenrorio.registration.model.RegistrationResponse
import com.zenrorio.registration.model.RegistrationResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

/** The registration server's answers become a sent code, a token, a coded refusal or nothing. */
class RegistrationResultMapperTest {
    /**
     * The first string becomes the message for status 1000, and the second replaces an empty error
     * message, as the refusal test shows.
     */
    private val mapper = RegistrationResponseToRegistrationResultMapperImpl(
        ErrorBodyToRegistrationErrorItemMapperImpl(), "no service", "no text"
    )

    private fun error(status: Int, body: String): Response<RegistrationResponse> =
        Response.error(status, body.toResponseBody("application/json".toMediaType()))

    @Test
    fun successGivesTokenOrSentCode() {
        val token = mapper.map(Response.success(RegistrationResponse(message = "ok", token = "t-1")))
        assertEquals("t-1", (token as RegistrationResult.TokenSend).token)

        // Taken before map, so expTime must be at least before plus the relative 120 000 ms. For
        // example, with before at 1 000 000, expTime is 1 120 000 or later.
        val before = System.currentTimeMillis()
        val code = mapper.map(Response.success(RegistrationResponse(expiryTime = 120_000L, message = "sent")))
        assertEquals("sent", code!!.message)
        assertTrue((code as RegistrationResult.CodeSend).expTime!! >= before + 120_000L)
    }

    @Test
    fun refusalsKeepTheirCodeAndAnEmptyTextIsReplaced() {
        val wrongCode = mapper.map(error(500, """{"code":1020,"message":"Wrong code","devices":[]}"""))
        assertEquals(ErrorType.SMS_CODE_WRONG, (wrongCode as RegistrationResult.Error).code)
        assertEquals("Wrong code", wrongCode.message)

        val noText = mapper.map(error(500, """{"code":1015,"message":""}"""))
        assertEquals(ErrorType.UNKNOWN_DREID, (noText as RegistrationResult.Error).code)
        assertEquals("no text", noText.message)

        // Only the message is checked for this status.
        val unknown = mapper.map(error(1000, "{}"))
        assertEquals("no service", unknown!!.message)
        assertNull(mapper.map(error(404, "{}")))
    }
}
