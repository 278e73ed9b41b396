/*
 * Feeds invoke an error body, an HTTP code and a URL. A JSON:API errors array maps by its first
 * error's status, falling back to the HTTP code when that status isn't a number. A Code/Message
 * body keeps its own code as a client error, and a 302 status, an empty array or a non-JSON body
 * gives null.
 */
package com.zenrorio.exceptions

import com.zenrorio.kotlinutil.model.AppException.InAppError
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** A server's error body becomes the app's client or server error, or none. */
class ErrorMapperImplTest {

    /**
     * ignoreUnknownKeys lets error bodies carry fields the error types don't declare.
     */
    private val mapper = ErrorMapperImpl(Json { ignoreUnknownKeys = true })

    @Test
    fun errorsDocumentMapsByItsStatusElseByTheHttpCode() {
        assertEquals(
            InAppError.ClientError(404, "no such film", "url"),
            mapper.invoke("""{"errors":[{"status":"404","detail":"no such film"},{"status":"500"}]}""", 400, "url")
        )
        assertEquals(
            InAppError.ServerError(503, "down", "url"),
            mapper.invoke("""{"errors":[{"status":"x","detail":"down"}]}""", 503, "url")
        )
        assertNull(mapper.invoke("""{"errors":[{"status":"302"}]}""", 302, "url"))
        assertNull(mapper.invoke("""{"errors":[]}""", 500, "url"))
    }

    @Test
    fun tariffRefusalKeepsItsOwnCodeAndUnreadableBodiesMapToNothing() {
        assertEquals(
            InAppError.ClientError(7, "unpaid", "url"),
            mapper.invoke("""{"Code":7,"Message":"unpaid"}""", 500, "url")
        )
        assertNull(mapper.invoke("<html>bad gateway</html>", 502, "url"))
    }
}
