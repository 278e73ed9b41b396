/*
 * Checks that the statistics interactor passes the caller's source id unchanged to the API. A
 * hand-written API object records the id it receives and returns an empty Observable, so nothing
 * goes over the network.
 */
package com.zenrorio.feature.statistic.api

import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

/** The statistics request carries the channel's id as the caller gives it. */
class StatisticInteractorImplTest {

    @Test
    fun `the channel id is sent as it is`() {
        var sentSourceId: String? = null
        val api = object : StatisticApiService {
            override fun sendStatistics(
                epg: Int?, source: Int, sourceId: String?, playlist: Int?, segment: Int?, selectedBitrate: Int?,
                realBitrate: Int?, instantBitrate: Int?, device: Int, status: Int,
                statistics: MutableMap<String, String>, providence: Int
            ): Observable<Response<String>> {
                sentSourceId = sourceId
                // An empty Observable completes at once, without emitting a response.
                return Observable.empty()
            }
        }
        val interactor: StatisticInteractor = StatisticInteractorImpl(api, true)
        // Only sourceId and statistics are given, so the other parameters take the interactor's
        // defaults; the check right after shows the API method runs before this call returns.
        interactor.sendStatisticToServer(sourceId = "42", statistics = mutableMapOf())
        assertEquals("42", sentSourceId)
    }
}
