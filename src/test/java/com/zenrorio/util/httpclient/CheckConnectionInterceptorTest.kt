/*
 * Runs CheckConnectionInterceptor in front of an interceptor that answers every request with a
 * chosen status, so no request leaves the test. For a status outside 200..206, the interceptor
 * asks the gateway about internet and MDS, tells the listener what it found and throws a
 * ConnectionException naming the cause. The heard list is shared by all calls in the test, so its
 * final check covers every failed answer in order.
 */
package com.zenrorio.util.httpclient

import android.app.Application
import app.http.ConnectionGateway
import app.http.ConnectivityLifecycle
import com.zenrorio.util.httpclient.CheckConnectionInterceptor.ConnectionException
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An answer outside 200..206 is told apart as no internet, no MDS or the HTTP error itself by the gateway's checks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckConnectionInterceptorTest {

    /**
     * A gateway whose two checks give fixed answers.
     */
    private class Gateway(val internet: Boolean, val mds: Boolean) : ConnectionGateway {
        override suspend fun checkInternetConnection() = internet
        override suspend fun checkMdsConnection() = mds
    }

    private val heard = mutableListOf<Pair<Boolean, Boolean>>()

    /**
     * Returns the Int status when the interceptor lets the answer through, and the
     * ConnectionException when it throws one.
     */
    private fun answer(code: Int, gateway: Gateway): Any = try {
        OkHttpClient.Builder()
            .addInterceptor(CheckConnectionInterceptor(gateway, object : ConnectivityLifecycle {
                override fun onConnectionStateChanged(isInternetAvailable: Boolean, isMdsAvailable: Boolean) {
                    heard += isInternetAvailable to isMdsAvailable
                }
            }))
            .addInterceptor { Response.Builder().request(it.request()).protocol(Protocol.HTTP_1_1).code(code).message("m").body("".toResponseBody()).build() }
            .build()
            .newCall(Request.Builder().url("https://cs1.ott.operator.example/api/v1/channels").build())
            .execute().code
    } catch (e: ConnectionException) {
        e
    }

    @Test
    fun failedAnswersAreMappedByTheChecksAndTheListenerHearsThem() {
        // 206 is inside the range, so it passes unchanged even though both checks would fail, and
        // the listener is not called.
        assertEquals(206, answer(206, Gateway(internet = false, mds = false)))
        assertTrue(heard.isEmpty())

        // Without internet the result is NoInternetConnectionException, whatever MDS would say.
        assertSame(ConnectionException.NoInternetConnectionException, answer(404, Gateway(internet = false, mds = true)))
        // With internet but no MDS, the result is NoMdsConnectionException.
        assertSame(ConnectionException.NoMdsConnectionException, answer(500, Gateway(internet = true, mds = false)))
        // With both up, a 301 surfaces as the HTTP error itself.
        assertTrue(answer(301, Gateway(internet = true, mds = true)) is ConnectionException.HttpException)
        // The first pair is false to false although that gateway reports MDS as up, so with no
        // internet the listener hears MDS as down too.
        assertEquals(listOf(false to false, true to false, true to true), heard)
    }
}
