/*
 * Feeds retrofit Responses, built with Response.success and Response.error, into
 * ParentalControlStateMapper and ParentalControlNoContentMapper. Both mappers share one
 * ErrorResponseMapper for failed answers. Successful bodies become StateResult or the EmptyResult
 * object, and error bodies are parsed into ErrorResult.
 */
package app.parentalcontrol3

import com.zenrorio.parentalcontrol.ParentalControlActionResult
import com.zenrorio.parentalcontrol.ParentalControlResponse
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import retrofit2.Response

/** The server's parental PIN answers: the state only on 200, done only on 204, else its error. */
class ParentalControlResultMappersTest {

    private val errors = ErrorResponseMapper()

    @Test
    fun stateOnlyWith200() {
        val mapper = ParentalControlStateMapper(errors)
        val state = ParentalControlResponse.ParentalControlState(isDontAsk = true, isSet = false)
        // Both flags of the state are copied into StateResult unchanged.
        assertEquals(ParentalControlActionResult.StateResult(isDontAsk = true, isSet = false), mapper(Response.success(state)))

        // The body's extra field has no counterpart in the expected ErrorResult, yet the two still
        // compare equal.
        val body = """{"status":"403","code":"1103","detail":"Неверный PIN","extra":1}""".toResponseBody()
        assertEquals(
            ParentalControlActionResult.ErrorResult(code = "1103", status = "403", detail = "Неверный PIN"),
            mapper(Response.error(403, body))
        )
    }

    @Test
    fun doneOnlyWith204() {
        val mapper = ParentalControlNoContentMapper(errors)
        assertSame(ParentalControlActionResult.EmptyResult, mapper(Response.success(204, ParentalControlResponse.Empty)))

        // A JSON null detail maps to a null detail.
        val body = """{"status":"400","code":"1101","detail":null}""".toResponseBody()
        assertEquals(
            ParentalControlActionResult.ErrorResult(code = "1101", status = "400", detail = null),
            mapper(Response.error<ParentalControlResponse.Empty>(400, body))
        )
    }
}
