/*
 * Replaces MDSInteractor's static api field with a dynamic proxy that records each call's
 * arguments by method name. The test then checks what two requests pass to it.
 */
package com.zenrorio.core.mds.api

import android.app.Application
import com.zenrorio.core.mds.ApiService
import io.reactivex.Observable
import java.lang.reflect.Proxy
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The MDS requests' parameters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MDSInteractorTest {

    /** Sets the MDS service to one that keeps each request's arguments by method name. */
    private fun sentArguments(): Map<String, Array<Any?>> {
        val sent = mutableMapOf<String, Array<Any?>>()
        // Every ApiService method returns an empty Observable without touching the network. A
        // repeated call to the same method overwrites the arguments stored earlier.
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
            sent[method.name] = args
            Observable.empty<Any>()
        }
        // set(null, api) works because the field is static, and the proxy stays installed after
        // the test returns.
        MDSInteractor::class.java.getDeclaredField("api").apply { isAccessible = true }.set(null, api)
        return sent
    }

    @Test
    fun `the programmes' start is sent in UTC`() {
        val sent = sentArguments()
        val zone = TimeZone.getDefault()
        // In a zone three hours ahead of UTC, a start of 0 ms must still go out as
        // 1970-01-01T00:00:00Z. The finally block restores the default zone for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"))
        try {
            MDSInteractor().getEpgForChannel("7", 0L, 1)
        } finally {
            TimeZone.setDefault(zone)
        }
        // getEpgForChannel ends in getEpgForDays, whose second argument is the formatted start.
        assertEquals("1970-01-01T00:00:00Z", sent.getValue("getEpgForDays")[1])
    }

    @Test
    fun `the statistics carry the channel id as it is`() {
        val sent = sentArguments()
        MDSInteractor().sendStatisticToServer(null, 4, "42", null, null, null, null, null, 10, 0)
        // The third argument of sendStatistics carries the channel id string unchanged.
        assertEquals("42", sent.getValue("sendStatistics")[2])
    }
}
