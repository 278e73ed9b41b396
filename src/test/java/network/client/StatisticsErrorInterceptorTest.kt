/*
 * Sends requests through StatisticsErrorInterceptor to an interceptor that answers with a chosen
 * status, and records what reaches the repository's addPendingEvent. Success and redirect answers
 * add nothing. Client and server errors each add one event with the status and the request URL
 * stripped of its query.
 */
package network.client

import app.statistics.StatisticsRepository
import java.lang.reflect.Proxy
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test

/** The MDS clients' statistics error interceptor: error answers are kept as pending events. */
class StatisticsErrorInterceptorTest {

    /**
     * The first two arguments of each addPendingEvent call, in call order.
     */
    private val events = mutableListOf<Pair<Any?, Any?>>()

    /**
     * Every repository method returns null, and only addPendingEvent is recorded.
     */
    private val repository = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(StatisticsRepository::class.java)
    ) { _, method, args ->
        if (method.name == "addPendingEvent") events += args[0] to args[1]
        null
    } as StatisticsRepository

    /**
     * The request URL carries a query, ?page=2, which the expected events leave out; each response
     * is closed so its body is released.
     */
    private fun call(code: Int) {
        OkHttpClient.Builder()
            .addInterceptor(StatisticsErrorInterceptor(repository))
            .addInterceptor(Interceptor {
                Response.Builder().request(it.request()).protocol(Protocol.HTTP_1_1).code(code).message("m")
                    .body("".toResponseBody()).build()
            })
            .build()
            .newCall(Request.Builder().url("https://mds.example/api/v1/channels?page=2").build())
            .execute()
            .close()
    }

    @Test
    fun onlyErrorAnswersAreKeptWithTheUrlWithoutItsQuery() {
        call(200)
        call(302)
        call(404)
        call(503)

        // Both URLs have lost ?page=2, and the 200 and 302 answers left no entry.
        assertEquals(
            listOf(404 to "https://mds.example/api/v1/channels", 503 to "https://mds.example/api/v1/channels"),
            events
        )
    }
}
