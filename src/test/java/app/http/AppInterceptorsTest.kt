/*
 * Runs each interceptor in a real OkHttpClient in front of a last interceptor that answers without
 * any network. That last one counts calls or records the chain and request it sees. The tests
 * cover RetryAfterInterceptor on 503 answers, TimeoutInterceptor's per-call timeouts from headers
 * and IoExceptionWrapInterceptor's wrapping of exceptions.
 */
package app.http

import app.network.interceptor.TimeoutInterceptor
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test

/** The app's OkHttp interceptors: 503 retries, per-call timeouts from headers, exceptions as IOException. */
class AppInterceptorsTest {

    /**
     * Answers the chain's own request with an empty body and the given code and headers.
     */
    private fun answer(chain: Interceptor.Chain, code: Int, vararg headers: Pair<String, String>): Response =
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("m")
            .apply { headers.forEach { header(it.first, it.second) } }
            .body("".toResponseBody()).build()

    /**
     * Interceptors are added in the order given, so the last one answers the call; the request
     * block lets a test add headers.
     */
    private fun call(vararg interceptors: Interceptor, request: Request.Builder.() -> Unit = {}): Response =
        OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }.build()
            .newCall(Request.Builder().url("https://mds.example/api/v1/channels").apply(request).build()).execute()

    @Test
    fun a503WithRetryAfterIsRetriedAndOthersAreReturned() {
        var calls = 0
        // The first call gets 503 with Retry-After 1 and the second gets 200, so a single retry
        // returns the 200.
        val retried = call(RetryAfterInterceptor(), Interceptor {
            calls++
            if (calls == 1) answer(it, 503, "Retry-After" to "1") else answer(it, 200)
        })
        assertEquals(200, retried.code)
        assertEquals(2, calls)

        // No header, or one that is no number of seconds: the 503 comes back at once.
        for (headers in listOf(arrayOf(), arrayOf("retry-after" to "soon"))) {
            // The count is reset for each header case, so each one must show exactly one call.
            // OkHttp looks up header names without regard to case.
            calls = 0
            val returned = call(RetryAfterInterceptor(), Interceptor { calls++; answer(it, 503, *headers) })
            assertEquals(503, returned.code)
            assertEquals(1, calls)
        }
    }

    @Test
    fun a503ThatKeepsComingIsReturnedAfterThreeRetries() {
        var calls = 0
        // The answer stays 503 until the sixth call, so the 200 is never reached. The first call
        // and three retries make four calls, and the last 503 is returned.
        val returned = call(RetryAfterInterceptor(), Interceptor {
            calls++
            answer(it, if (calls < 6) 503 else 200, "Retry-After" to "1")
        })
        assertEquals(503, returned.code)
        assertEquals(4, calls)
    }

    @Test
    fun timeoutHeadersSetTheCallsTimeoutsAndAreStripped() {
        var seen: Interceptor.Chain? = null
        var sent: Request? = null
        // Both timeout headers go on the request. The recording interceptor sees the chain and the
        // request as TimeoutInterceptor passes them on.
        call(TimeoutInterceptor(), Interceptor { seen = it; sent = it.request(); answer(it, 200) }) {
            header("GS_READ_TIMEOUT", "1234")
            header("GS_CONNECTION_TIMEOUT", "later")
        }
        // The value 1234 becomes the chain's read timeout in milliseconds.
        assertEquals(1234, seen!!.readTimeoutMillis())
        // An unparsable value keeps the client's timeout (OkHttp's 10 s).
        assertEquals(10_000, seen!!.connectTimeoutMillis())
        // Neither header is sent on, whether its value parsed or not.
        assertNull(sent!!.header("GS_READ_TIMEOUT"))
        assertNull(sent!!.header("GS_CONNECTION_TIMEOUT"))
    }

    @Test
    fun anyFailureReachesTheCallerAsIoException() {
        // An exception that is not an IOException arrives wrapped, and the IOException's cause is
        // that very object.
        val cause = IllegalStateException("bad state")
        try {
            call(IoExceptionWrapInterceptor(), Interceptor { throw cause })
            fail("the call should fail")
        } catch (e: IOException) {
            assertSame(cause, e.cause)
        }
        // An IOException passes through as it is, without being wrapped again.
        val io = IOException("reset")
        try {
            call(IoExceptionWrapInterceptor(), Interceptor { throw io })
            fail("the call should fail")
        } catch (e: IOException) {
            assertSame(io, e)
        }
    }
}
