/*
 * Runs the connection interceptor inside real OkHttp clients to check how it turns a failed or
 * non-success call into the app's errors. A probe object answers the interceptor's two
 * availability questions from lambdas. A second interceptor placed after it either throws an I/O
 * error or returns a fixed status code, so no network is touched. One test checks that a transport
 * failure becomes the no-internet error when the internet probe says false, and the no-MDS error
 * when the internet probe passes but the MDS one throws. The other hands 404 to the statistic
 * client builder with the interceptor, then checks that a 404 response comes back while a 500
 * raises the unmapped error.
 */
package com.zenrorio.feature.rest.interceptors

import android.app.Application
import com.zenrorio.feature.rest.statistic.StatisticHttpClientBuilder
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.util.httpclient.CheckConnectionGateWay
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A failed request is told apart as no internet or no MDS by the connection probes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckConnectionInterceptorTvTest {

    private class Probes(val internet: () -> Boolean, val mds: () -> Boolean) : CheckConnectionGateWay {
        override fun isInternetAvailable() = internet()
        override fun isMdsAvailable() = mds()
    }

    /**
     * Interceptors run in the order they are added, so the probing interceptor wraps the throwing
     * one and sees its IOException; whatever escapes execute is returned for the test to compare.
     */
    private fun failedRequestError(probes: Probes): Throwable {
        val client = OkHttpClient.Builder()
            .addInterceptor(CheckConnectionInterceptorTv(probes))
            .addInterceptor { throw IOException("connection reset") }
            .build()
        try {
            client.newCall(Request.Builder().url("https://mds.example/channels").build()).execute()
        } catch (e: Throwable) {
            return e
        }
        // Reached only if execute returned normally; fail throws, and the extra throw only
        // satisfies the Throwable return type.
        fail("the request should fail")
        throw AssertionError()
    }

    @Test
    fun failedRequestIsNoInternetOrNoMdsByTheProbes() {
        // assertSame checks identity, so each error must be the very same object, not merely one
        // of the same type.
        assertSame(
            AppException.InternetServerException.NoInternetConnectionException,
            failedRequestError(Probes(internet = { false }, mds = { true })),
        )
        // A probe that throws counts as unavailable.
        assertSame(
            AppException.InternetServerException.NoMdsConnectionException,
            failedRequestError(Probes(internet = { true }, mds = { throw IllegalStateException("probe") })),
        )
    }

    @Test
    fun codesTheClientIgnoresPassAndOthersAreErrors() {
        val interceptor = CheckConnectionInterceptorTv(Probes(internet = { true }, mds = { true }))
        // The builder's own result is discarded; only its effect on this interceptor instance
        // matters to the calls below.
        StatisticHttpClientBuilder().enableCheckConnection(interceptor, 404)
        // Each call builds a new client whose last interceptor answers with the given code and an
        // empty body.
        fun call(code: Int) = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .addInterceptor { Response.Builder().request(it.request()).protocol(Protocol.HTTP_1_1).code(code).message("m").body("".toResponseBody()).build() }
            .build()
            .newCall(Request.Builder().url("https://mds.example/channels").build())
        assertEquals(404, call(404).execute().code)
        // Holds the thrown error, or null when execute returns, so a 500 that passes through makes
        // the check below fail.
        val error = try { call(500).execute(); null } catch (e: Throwable) { e }
        assertTrue(error is AppException.NotMappedException)
    }
}
