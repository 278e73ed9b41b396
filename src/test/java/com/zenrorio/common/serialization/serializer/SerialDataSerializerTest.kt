/*
 * Decodes and encodes JSON:API documents through the Item wrappers. Koin is started with this
 * test's Json before each test and stopped after it. The cases are a program list with an included
 * section, a VOD item with relationships, a watch point sent and read back, and two recommendation
 * serializers that refuse to encode.
 */
package com.zenrorio.common.serialization.serializer

import com.zenrorio.common.serialization.Item
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.showcase.constant.RecommendationType
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.model.DTORecommendationsSerializer
import com.zenrorio.showcase.model.RecommendationsSerializer
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.vod.model.attributes.AttrRecommendations
import com.zenrorio.tv.programs.DTOProgram
import com.zenrorio.vod.model.DTORating
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.monetization.MonetizationLabel
import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.watch.last.model.LastWatchPointSerialData
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** The content server's JSON:API documents as the app reads and sends them. */
class SerialDataSerializerTest {

    // The app's Json settings (its Koin module), which SerialDataSerializer resolves.
    private val json = Json {
        // Attributes that the DTOs don't declare are skipped instead of failing the decode.
        ignoreUnknownKeys = true
        isLenient = true
        // Nulls or unknown enum values for non-null fields fall back to the fields' defaults.
        coerceInputValues = true
        // Properties left at their default values are written as well.
        encodeDefaults = true
    }

    @Before
    fun setUp() {
        // Registers the Json as a Koin single before any decode, since the serializer looks it up
        // there.
        startKoin { modules(module { single { json } }) }
    }

    @After
    fun tearDown() {
        // Stopping Koin lets the next test's startKoin run, which would otherwise fail because a
        // context is already started.
        stopKoin()
    }

    @Test
    fun resourcesDecodeByTheirTypeAndUnknownTypesAreLeftOut() {
        val document = """{"data": [{"id": "c1-100", "type": "programs",
            "attributes": {"name": "News", "start-time": "2024-01-01T10:00:00Z", "end-time": "2024-01-01T11:00:00Z",
                "catchup-expire-time": "2024-01-04T11:00:00Z", "is-blackout-live": true, "age-rating": 12},
            "relationships": {"channel": {"data": {"id": "c1", "type": "channels"}}, "show": {"data": {"id": "sh-1", "type": "shows"}}}}],
            "included": [{"id": "x", "type": "unknown-things"},
                {"id": "r1", "type": "ratings", "attributes": {"source": "imdb", "current": "6.3", "votes": 800}}]}"""
        // ReceiveArrayItem reads data as a list of DTOProgram and reads included resources by
        // their type. The unknown-things entry drops out, leaving only the rating.
        val item = json.decodeFromString(Item.ReceiveArrayItem.serializer(DTOProgram.serializer()), document)

        val program: EpgEvent = item.data.single()
        assertEquals("c1-100", program.programId)
        // The start 2024-01-01T10:00:00Z becomes 1704103200000 ms, and the hour until end-time
        // gives a duration of 3,600,000 ms.
        assertEquals(1704103200000L, program.startTime)
        assertEquals(3_600_000L, program.duration)
        // The expire date comes from catchup-expire-time, three days after the end.
        assertEquals(1704366000000L, program.expireDate)
        // channelID and showId are taken from the relationships' ids, not from attributes.
        assertEquals("c1", program.channelID)
        assertEquals("sh-1", program.showId)
        assertTrue(program.blackoutLive)
        // blackoutCu is absent from the attributes, so it reads as false.
        assertFalse(program.blackoutCu)
        assertEquals(12, program.ageRating)
        val rating = item.included!!.single() as DTORating
        assertEquals("imdb", rating.source)
        assertEquals(800, rating.votes)
    }

    @Test
    fun aVodItemReadsItsRelationsAndMissingTextAsEmpty() {
        val document = """{"data": {"id": "s-1", "type": "vod-metadata",
            "attributes": {"name": "Serial", "vod-type": "serial_with_season", "year": 2020},
            "relationships": {"show": {"data": {"id": "sh-s", "type": "shows"}},
                "seasons": {"data": [{"id": "s-1-1", "type": "vod-metadata"}, {"id": "s-1-2", "type": "vod-metadata"}]}}}}"""
        // ReceiveSingleItem takes data as a single object rather than a list.
        val vod = json.decodeFromString(Item.ReceiveSingleItem.serializer(DTOVodDataImpl.serializer()), document).data

        assertEquals("Serial", vod.filmName)
        assertEquals("sh-s", vod.showId)
        // The seasons relation keeps its ids in document order, and episodes and the parent
        // metadata, absent from the relationships, stay null.
        assertEquals(listOf("s-1-1", "s-1-2"), vod.seasons)
        assertNull(vod.episodes)
        assertNull(vod.parentMetadata)
        // A missing text attribute reads as an empty string, a missing age rating as 0 and a
        // missing monetization label as NONE.
        assertEquals("", vod.posterUrl)
        assertEquals(0, vod.ageRating)
        assertEquals(MonetizationLabel.NONE, vod.monetizationLabel)
    }

    @Test
    fun aWatchPointIsSentUnderItsFilmAndReadBack() {
        // A watch point with a null duration and STARTED status, used to check what the sent
        // document leaves out.
        val point = object : LastWatchPoint {
            override val metadataId = "m-1"
            override val progress = 300
            override val duration: Int? = null
            override val watchStatus = WatchStatus.STARTED
        }
        // Encoding to a JSON tree lets the test look into data's type, attributes and
        // relationships.
        val sent = json.encodeToJsonElement(Item.SendSingleItem.serializer(), Item.SendSingleItem(LastWatchPointSerialData(point)))
        val data = sent.jsonObject.getValue("data").jsonObject
        assertEquals("last-watch-points", data.getValue("type").jsonPrimitive.content)
        // progress is sent under the attribute named second.
        assertEquals(300, data.getValue("attributes").jsonObject.getValue("second").jsonPrimitive.int)
        // No duration is sent for a point without one.
        assertFalse(data.getValue("attributes").jsonObject.containsKey("duration-seconds"))
        // metadataId is sent as the id of the vod-metadata relationship, not as an attribute.
        val film = data.getValue("relationships").jsonObject.getValue("vod-metadata").jsonObject.getValue("data").jsonObject
        assertEquals("m-1", film.getValue("id").jsonPrimitive.content)

        val answer = """{"data": {"id": "w1", "type": "last-watch-points",
            "attributes": {"second": 120, "duration-seconds": 5400, "watch-status": "finished"},
            "relationships": {"vod-metadata": {"data": {"id": "m-2", "type": "vod-metadata"}}}}}"""
        // Reading maps the names the other way: second to progress, duration-seconds to duration
        // and the lowercase watch-status to its enum value.
        val read = json.decodeFromString(Item.ReceiveSingleItem.serializer(LastWatchPointSerialData.serializer()), answer).data
        assertEquals("m-2", read.metadataId)
        assertEquals(120, read.progress)
        assertEquals(5400, read.duration)
        assertEquals(WatchStatus.FINISHED, read.watchStatus)
    }

    @Test
    fun recommendationsAreDecodeOnlyAndEncodingThemFailsPlainly() {
        val recommendation = DTORecommendations("r1", "recommendations",
            AttrRecommendations(type = RecommendationType.CHANNEL, position = 1), null, null)
        // Each of the two serializers throws SerializationException on encode, so any attempt to
        // send a recommendation fails at once.
        for (serializer in listOf(DTORecommendationsSerializer(), RecommendationsSerializer())) {
            assertThrows(SerializationException::class.java) { json.encodeToString(serializer, recommendation) }
        }
    }
}
