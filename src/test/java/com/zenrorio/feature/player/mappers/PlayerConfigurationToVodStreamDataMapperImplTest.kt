/*
 * Maps one fixed player configuration, varying only the trailer flag and the start and end times,
 * and checks which VodStreamData the mapper picks and what it carries. The configuration sets
 * position 75, an ad URL, serial ids and episode 3, so each case shows which of these reach the
 * result.
 */
package com.zenrorio.feature.player.mappers

import com.zenrorio.feature.player.configuration.PlayerConfigurationImpl
import com.zenrorio.feature.player.configuration.PlayerStatisticConfiguration
import com.zenrorio.feature.player.configuration.PlayerStreamConfiguration
import com.zenrorio.feature.player.configuration.PlayerUiConfiguration
import com.zenrorio.feature.player.model.VodStreamData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** What the player opens for a configuration: a trailer, a film (no end time) or a catch-up. */
class PlayerConfigurationToVodStreamDataMapperImplTest {

    private fun map(isTrailer: Boolean, startTime: Long?, endTime: Long?) = PlayerConfigurationToVodStreamDataMapperImpl().map(
        PlayerConfigurationToVodStreamDataMapper.Param(
            PlayerConfigurationImpl(
                PlayerStreamConfiguration(
                    streamUrl = "https://cdn.example/s.m3u8", adUrl = "https://ads.example/vast", position = 75,
                    duration = 5400, startTime = startTime, endTime = endTime, isTrailer = isTrailer,
                    isSerial = true, streamTimestamps = emptyList(),
                ),
                PlayerUiConfiguration(name = "Episode", episodeNumber = 3, episodeSeason = 1, posterUrl = "", ageRating = 16, isSmoking = true),
                PlayerStatisticConfiguration(contentId = "c1", metadataId = "e3", serialId = "s1", parentMetadataId = "s1"),
            ),
            "domain",
        ),
    )

    @Test
    fun theTrailerFlagWinsAndAZeroEndTimeMeansAFilm() {
        // With the trailer flag set, zero start and end times still give a Trailer, and it starts
        // at 0 rather than at the configured position 75.
        val trailer = map(isTrailer = true, startTime = 0, endTime = 0)
        assertTrue(trailer is VodStreamData.Trailer)
        assertEquals(0L, trailer.startPosition)

        // The same zero times without the flag give a Vod that starts at position 75 and keeps the
        // ad URL and the serial data.
        val film = map(isTrailer = false, startTime = 0, endTime = 0) as VodStreamData.Vod
        assertEquals(75L, film.startPosition)
        assertEquals("https://ads.example/vast", film.adUrl)
        assertEquals("s1", film.serialId)
        assertEquals(3, film.episodeNumber)
        assertTrue(film.isSerial)

        // Bounds of 1,000 and 4,601,000 ms make a Catchup lasting 4,600,000 ms, which is checked
        // as 4,600 seconds.
        val catchup = map(isTrailer = false, startTime = 1_000, endTime = 4_601_000) as VodStreamData.Catchup
        assertEquals(4_600L, catchup.duration / 1000)
        // a catch-up without an end time keeps zero bounds
        val open = map(isTrailer = false, startTime = null, endTime = null) as VodStreamData.Catchup
        assertEquals(0L, open.startTime)
        assertEquals(0L, open.endTime)
    }
}
