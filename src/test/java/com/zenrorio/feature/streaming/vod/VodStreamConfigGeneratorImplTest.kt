/*
 * Checks the stream configuration that VodStreamConfigGeneratorImpl hands to the player for a film
 * and for a catch-up programme. Parameters come from one helper with a fixed ad placement. The
 * generator keeps the parameters object and reads it on each call, so changing its progress or
 * continue position changes the next result. A film uses its continue position once, clearing it,
 * then uses the progress capped at the duration. For a catch-up, the programme's start and end are
 * appended to the URL in UTC and the duration is derived from them.
 */
package com.zenrorio.feature.streaming.vod

import app.player.launch.PlayerStreamConfigFactory
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.proto.AdsPlaceName
import com.zenrorio.proto.AdsPlaceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Where a film or catch-up starts playing: the stream configuration handed to the player. */
class VodStreamConfigGeneratorImplTest {

    private fun params(streamData: VodStreamData, progress: Long, continuePosition: Long? = null, duration: Long? = null) =
        VodPlayerParams(
            streamData = streamData,
            progress = progress,
            continuePosition = continuePosition,
            duration = duration,
            adsPlaceName = AdsPlaceName.CINEMA_BANNER,
            adsPlaceType = AdsPlaceType.TYPE_CINEMA_BANNER,
        )

    private val film = VodStreamData.Vod(
        serialId = null, name = "Film", episodeNumber = null, episodePart = null, episodeSeason = null,
        contentId = "content-1", streamUrl = "https://cdn.example/film.m3u8", startPosition = 0, duration = 600,
        isSmoking = false, adUrl = "https://ads.example/vast", ageRating = 12, metadataId = "m1",
        parentMetadata = "", domainCode = "d", streamTimestamps = emptyList<Any>(),
    )

    @Test
    fun aFilmResumesOnceFromTheContinuePointAndNeverPastItsEnd() {
        // Progress 100, continue position 40, duration 600.
        val params = params(film, progress = 100, continuePosition = 40, duration = 600)
        val generator = VodStreamConfigGeneratorImpl(params)

        // The first configuration starts at the continue point, 40, and carries the film's ad URL.
        val resumed = generator.generateVodStreamingConfig(0)
        assertEquals(40L, resumed.position)
        assertEquals(600L, resumed.duration)
        assertEquals("https://ads.example/vast", resumed.adUrl)
        assertEquals("content-1", resumed.contentId)
        // Building the configuration cleared continuePosition on the shared parameters, so the
        // next call falls back to the progress of 100.
        assertNull(params.continuePosition)
        assertEquals(100L, generator.generateVodStreamingConfig(0).position)

        // A progress of 900 is past the 600 duration, so the position is capped at 600.
        params.progress = 900
        assertEquals(600L, generator.generateVodStreamingConfig(0).position)
        // no configuration is built for a pause while an ad plays
        assertNull(generator.generateVodPauseStreamingConfig(isAd = true))
    }

    @Test
    fun aCatchUpAsksForItsProgrammesHoursInUtcAndStartsAtTheGivenOffset() {
        val start = 1577836800000L // 2020-01-01T00:00:00Z
        val catchup = VodStreamData.Catchup(
            name = "News", streamUrl = "https://cdn.example/live.m3u8?ch=1", startPosition = 0, isSmoking = false,
            startTime = start, endTime = start + 3_600_000, ageRating = null, contentId = "ch-1",
            metadataId = null, parentMetadata = "", domainCode = "d",
        )
        // For the catch-up, the call's argument of 120 becomes the position, rather than the
        // progress of 10.
        val config = VodStreamConfigGeneratorImpl(params(catchup, progress = 10)).generateVodStreamingConfig(120)

        // The start and end times are appended as startTime and endTime after the URL's existing
        // query, shown in UTC.
        assertEquals(
            "https://cdn.example/live.m3u8?ch=1&startTime=01/01/2020T00:00:00&endTime=01/01/2020T01:00:00",
            config.streamUrl,
        )
        assertEquals(120L, config.position)
        // The one-hour span of 3,600,000 ms gives a duration of 3600 seconds.
        assertEquals(3600L, config.duration)
        assertNull(config.adUrl)
    }

    @Test
    fun theAppPlayersCatchUpDataGivesItsDurationInSecondsAsItsTimeshiftDataDoes() {
        val start = 1577836800000L // 2020-01-01T00:00:00Z
        val factory = PlayerStreamConfigFactory()
        val catchup = factory.createCatchupData(start, start + 3_600_000, 0L, "https://cdn.example/live.m3u8?ch=1", null, "ch-1")
        val timeshift = factory.createTimeshiftData(start, start + 3_600_000, 0L, "https://cdn.example/live.m3u8?ch=1", true, "ch-1", emptyList())

        // Both one-hour spans give 3600, so both kinds of data give their end position in seconds.
        assertEquals(3600L, timeshift.endPosition)
        assertEquals(3600L, catchup.endPosition)
    }
}
