/*
 * Drives the live TV player statistics manager with a fixed repository and a sender that appends
 * every event to a list, then reads the actions and parameters back. The repository is a dynamic
 * proxy that answers only bitrate, frame timestamp and subtitle mode, and returns null for any
 * other method. Playback state changes feed a buffering counter that the next watching-count event
 * reports and then resets. Start events are preceded by a FirstContentStarted event only the first
 * time, until resetContentStart is called.
 */
package com.zenrorio.feature.statistic

import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.tv.IpTvPlayerStatisticsManager
import com.zenrorio.videoplayer.common.PlaybackState
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

/** The live TV player's statistics: what each event carries and the buffering counted between events. */
class IpTvPlayerStatisticsManagerTest {

    private val sent = mutableListOf<RawStatisticEvent>()

    // The player's last bitrate, frame time and subtitle mode, as the repository holds them.
    private val repository = Proxy.newProxyInstance(
        StatisticRepository::class.java.classLoader, arrayOf(StatisticRepository::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "getRealBitrate" -> 2500
            "getFrameTimeStamp" -> 77L
            "isSubtitlesMode" -> true
            else -> null
        }
    } as StatisticRepository

    private val manager = IpTvPlayerStatisticsManager(repository, object : StatisticSender {
        override fun sendStatistic(value: RawStatisticEvent) {
            sent += value
        }
    })

    @Test
    fun watchingCountCarriesThePlayerStateAndTheBufferingSinceTheLastEvent() {
        // One BUFFERING followed by READY counts as one buffering period for the next event.
        manager.dispatchPlaybackStateChanged(PlaybackState.BUFFERING)
        manager.dispatchPlaybackStateChanged(PlaybackState.READY)
        manager.sendLiveWatchingCount("show-1", "channel-7")
        manager.sendLiveWatchingCount("show-1", "channel-7")

        val first = sent[0].params
        assertEquals("LiveWatchingCount", sent[0].action)
        assertEquals("channel-7", first["contentId"])
        assertEquals("show-1", first["showId"])
        assertEquals(2500, first["bitrate"])
        assertEquals(77L, first["streamTs"])
        // The subtitle flag true is sent as 1.
        assertEquals(1, first["subtitleMode"])
        assertEquals(1, first["bufferingCount"])
        // The counters start again from zero after each event.
        assertEquals(0, sent[1].params["bufferingCount"])
    }

    @Test
    fun firstContentStartedGoesOnceUntilTheContentChanges() {
        // The second start for the same content sends only LiveWatchStarted, with no new
        // FirstContentStarted.
        manager.sendLiveWatchStarted("show-1", "channel-7")
        manager.sendLiveWatchStarted("show-1", "channel-7")
        // After the reset, the catch-up start is again preceded by FirstContentStarted.
        manager.resetContentStart()
        manager.sendCatchupWatchStarted("show-2", "channel-7", 1000L, 2000L)

        assertEquals(
            listOf("FirstContentStarted", "LiveWatchStarted", "LiveWatchStarted", "FirstContentStarted", "CatchupWatchStarted"),
            sent.map { it.action }
        )
        // Live is watch mode 0, catch-up (archive) 1; the catch-up event names its programme's times.
        assertEquals(0, sent[0].params["mode"])
        // sent[3] is the second FirstContentStarted; its mode, 1, follows the catch-up start that
        // caused it.
        assertEquals(1, sent[3].params["mode"])
        assertEquals(1000L, sent[4].params["programStartTime"])
        assertEquals("show-2", sent[4].params["showId"])
    }
}
