/*
 * Runs EpgProvider.loadEpg for one channel against a hand-written TvApiInteractor that records the
 * deviationInHours it is sent. During the call the JVM's default time zone is set to GMT+03:00.
 * Every ChannelsProvider method answers one CS_UNPAID descriptor for "c1", and every Logger method
 * returns null. The original zone is restored in finally, and the recorded value must be 3.
 */
package com.zenrorio.feature.tvguide.providers.epg

import com.zenrorio.feature.tvguide.api.TvApiInteractor
import com.zenrorio.feature.tvguide.providers.channel.ChannelContentDescriptionImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.Logger
import com.zenrorio.walle.ContentStatus
import java.lang.reflect.Proxy
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The TV guide's programme load for one channel. */
class EpgProviderTest {

    @Test
    fun `the programmes are asked with the device's offset from UTC`() {
        // Stays null until the API is called, so a load that never asks for programmes fails the
        // assertion.
        var sentDeviation: Int? = null
        val api = object : TvApiInteractor {
            override suspend fun getProgramsForChannelId(
                channelId: String, daysCount: Int, deviationInHours: Int, catchUpDeviation: Int
            ): List<EpgEvent> {
                sentDeviation = deviationInHours
                return emptyList()
            }
            override suspend fun susLoadCurrentFollowing(): List<EpgEvent> = emptyList()
            override suspend fun susloadCurrentFollowingForChannel(channelId: String): List<EpgEvent> = emptyList()
            override suspend fun loadCategoriesIncludeChannels(): List<Category>? = null
            // Throws, so a load that asks for a single programme fails the test.
            override suspend fun getProgramById(programId: String): EpgEvent = error("not asked")
        }
        val status = ChannelContentDescriptionImpl("c1", ContentStatus.CS_UNPAID, ContentStatus.CS_UNPAID, ContentStatus.CS_UNPAID, 0, 0)
        val channels = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChannelsProvider::class.java)) { _, _, _ -> status } as ChannelsProvider
        val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger
        val channel = object : ChannelIds {
            override val id = "1"
            override val contentId = "c1"
            override val serviceID = "s1"
        }
        val zone = TimeZone.getDefault()
        // A fixed offset with no daylight saving, so the expected 3 holds on any date.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"))
        try {
            runBlocking { EpgProvider(api, channels, logger).loadEpg(channel) }
        } finally {
            // TimeZone.setDefault is process-wide, so the zone is put back even if loadEpg throws.
            TimeZone.setDefault(zone)
        }
        // GMT+03:00 is three hours ahead of UTC, so 3 is the deviation sent.
        assertEquals(3, sentDeviation)
    }
}
