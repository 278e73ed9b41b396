/*
 * Chains HttpErrorInterceptor ahead of a stub interceptor that builds the response itself, so each
 * call tests how the interceptor handles one status code and body. call returns the response and
 * failure returns what the call threw. The InAppErrorFactory lambdas either record their use or
 * forbid it, which shows when the interceptor consults the factory.
 */
package app.network

import android.app.Application
import app.network.interceptor.HttpErrorInterceptor
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.kotlinutil.model.InAppErrorFactory
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The MDS clients' error interceptor: 4xx/5xx answers become the app's errors, unless ignored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpErrorInterceptorTest {

    private val url = "https://mds.example/api/v1/channels"

    /**
     * The answer interceptor comes last and never proceeds, so no network request is made.
     */
    private fun call(interceptor: Interceptor, answer: Interceptor): Response =
        OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor(answer).build()
            .newCall(Request.Builder().url(url).build()).execute()

    /**
     * Every stub response has the message "msg" and a body, empty by default. The expected
     * HttpException reuses that message together with url.
     */
    private fun answer(code: Int, body: String = "") = Interceptor {
        Response.Builder().request(it.request()).protocol(Protocol.HTTP_1_1).code(code).message("msg")
            .body(body.toResponseBody()).build()
    }

    private fun failure(interceptor: Interceptor, answer: Interceptor): Throwable {
        try {
            call(interceptor, answer)
        } catch (e: Throwable) {
            return e
        }
        fail("the call should fail")
        throw AssertionError()
    }

    @Test
    fun errorAnswersThrowTheFactorysErrorOrAnHttpException() {
        val parsed = AppException.InAppError.ClientError(403, "denied", null, "E1")
        val bodies = mutableListOf<String>()
        // Records each body it receives and returns the parsed error only for code 403; for any
        // other code it returns null.
        val factory = InAppErrorFactory { body, code, _ -> bodies += body; if (code == 403) parsed else null }

        assertSame(parsed, failure(HttpErrorInterceptor(factory), answer(403, "{\"errors\":[]}")))
        // The factory received the raw body text exactly once, for the 403 call.
        assertEquals(listOf("{\"errors\":[]}"), bodies)
        // The factory knows no error for this body: a plain HttpException with code, message and url.
        assertEquals(
            AppException.InAppError.HttpException(500, "msg", url),
            failure(HttpErrorInterceptor(factory), answer(500))
        )
        // A 200 answer comes back unchanged and does not throw.
        assertEquals(200, call(HttpErrorInterceptor(factory), answer(200)).code)
    }

    @Test
    fun ignoredCodesAndChainFailuresPassThrough() {
        // Fails the test if it is called, so both cases below prove that the factory is skipped.
        val factory = InAppErrorFactory { _, _, _ -> fail("no error is built"); null }
        // 404 is in the ignored list, so the response is returned even though it is a 4xx.
        assertEquals(404, call(HttpErrorInterceptor(factory, listOf(404)), answer(404)).code)

        val reset = IOException("reset")
        // An IOException from further down the chain comes out as the same instance, not wrapped.
        assertSame(reset, failure(HttpErrorInterceptor(factory), Interceptor { throw reset }))
    }
}
