/*
 * Decodes search results with the Json that the app's Koin module provides, then maps each one
 * through SearchItemToSearchCardObjectImpl against a one-channel repository written here. A
 * programs item on a known channel becomes a SearchProgram with its times in epoch milliseconds. A
 * metadata item becomes a SearchSerial. A programs item on a channel the repository lacks maps to
 * null. Each test starts Koin itself, and the teardown stops it.
 */
package com.zenrorio.search.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.search.model.SearchItemImpl
import com.zenrorio.search.model.SearchMapObject
import com.zenrorio.tv.channels.repo.ChannelsRepository
import com.zenrorio.tv.model.Channel
import com.zenrorio.vod.model.VodType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** Search results as the content server sends them become programme and serial cards; a programme on an unknown channel is dropped. */
class SearchItemToSearchCardObjectImplTest {

    /**
     * The only channel the repository knows; its name and content id reappear in the expected
     * programme card.
     */
    private val channel = object : Channel {
        override val id = "c1"
        override val contentId = "content-1"
        override val serviceID = "service-1"
        override val lcn = 1
        override val name = "First"
        override val posterUrl: String? = null
        override val streamUrl: String? = null
        override val catchupUrl: String? = null
        override val addedToFavoriteAt: String? = null
        override val categories = emptyList<String>()
        override val isNew = false
    }

    /**
     * Finds the channel only for the id "c1", so the item built on "c9" finds none; catch-up is
     * reported enabled for every content id.
     */
    private val channels = object : ChannelsRepository {
        override fun getChannelByMdsId(mdsId: String?) = channel.takeIf { mdsId == it.id }
        override fun getAllChannels() = listOf<Channel>(channel)
        override fun isChannelCatchupEnabled(contentId: String) = true
    }

    /**
     * One programs item as JSON, with the given channel id in its channel relationship; the card
     * takes its link from the program relationship's related URL and its show id from the show
     * relationship.
     */
    private fun program(channelId: String) = """{"id":"p-$channelId","type":"search-items",
        "attributes":{"item-type":"programs","name":"News","poster-url":"p.png","start-time":"2026-01-01T10:00:00Z","end-time":"2026-01-01T11:00:00Z"},
        "relationships":{"program":{"data":{"id":"7","type":"programs"},"links":{"related":"https://cs/programs/7/"}},
        "channel":{"data":{"id":"$channelId","type":"channels"}},"show":{"data":{"id":"s1","type":"shows"}}}}"""

    /**
     * The vod-metadata id m1 becomes the serial card's id, and the vod-type and position become
     * its type and 3.
     */
    private val serial = """{"id":"m","type":"search-items",
        "attributes":{"item-type":"metadata","name":"Serial","vod-type":"serial_with_season","position":3},
        "relationships":{"vod-metadata":{"data":{"id":"m1","type":"vod-metadata"}}}}"""

    @After
    fun tearDown() {
        // Koin refuses a second start while one is running, so each test's startKoin needs the
        // context stopped here.
        stopKoin()
    }

    @Test
    fun itemsBecomeCardsByTheirItemType() {
        // The app's own Json, which the content server's documents are read with.
        val json = startKoin { modules(app.di2.module) }.koin.get<Json>()
        val items = json.decodeFromString<Item.ReceiveArrayItem<SearchItemImpl>>(
            """{"data":[${program("c1")},$serial,${program("c9")}]}"""
        ).data
        val cards = items.map { SearchItemToSearchCardObjectImpl(channels).map(SearchMapObject(null, it)) }

        // The start-time string as epoch milliseconds; end-time is one hour later, 3,600,000 ms
        // more, and the catch-up expiry equals the end.
        val start = 1767261600000L
        assertEquals(
            SearchCardObject.SearchEpg.SearchProgram(
                link = "https://cs/programs/7/", name = "News", channelName = "First", channelContentId = "content-1",
                showId = "s1", posterUrl = "p.png", startTime = start, endTime = start + 3_600_000,
                catchupExpireTime = start + 3_600_000, channelID = "c1", cuOnly = false
            ),
            cards[0]
        )
        // Fields the serial JSON leaves out come back as an empty string and null.
        assertEquals(SearchCardObject.SearchVod.SearchSerial("m1", "Serial", "", null, VodType.SERIAL_WITH_SEASON, 3), cards[1])
        // The third item names channel c9, which the repository lacks, so it maps to null rather
        // than to a card.
        assertNull(cards[2])
    }

    @Test
    fun aProgramWithEmptyTimesStillBecomesACard() {
        val json = startKoin { modules(app.di2.module) }.koin.get<Json>()
        // The same programme with both time strings replaced by empty ones.
        val item = json.decodeFromString<Item.ReceiveArrayItem<SearchItemImpl>>(
            """{"data":[${program("c1").replace("2026-01-01T10:00:00Z", "").replace("2026-01-01T11:00:00Z", "")}]}"""
        ).data.single()
        val card = SearchItemToSearchCardObjectImpl(channels).map(SearchMapObject(null, item)) as SearchCardObject.SearchEpg.SearchProgram

        // Empty times map to -1 instead of failing the whole card.
        assertEquals(-1L, card.startTime)
        assertEquals(-1L, card.endTime)
    }
}
