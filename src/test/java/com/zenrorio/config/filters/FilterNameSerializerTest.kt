/*
 * FilterName decodes regardless of case and maps any name it doesn't know to UNSUPPORTED instead
 * of throwing. It encodes back to the lowercase name. VodType decodes from its snake_case server
 * name and encodes to that same string.
 */
package com.zenrorio.config.filters

import com.zenrorio.vod.model.VodType
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

/** The server's lowercase names of filters and VOD types are read and written back. */
class FilterNameSerializerTest {

    @Test
    fun filterNamesReadInAnyCaseAndUnknownOnesAreUnsupported() {
        assertEquals(FilterName.GENRE, Json.decodeFromString(FilterName.serializer(), "\"genre\""))
        assertEquals(FilterName.COUNTRY, Json.decodeFromString(FilterName.serializer(), "\"Country\""))
        // rating is not one of the filter names, so it reads as UNSUPPORTED.
        assertEquals(FilterName.UNSUPPORTED, Json.decodeFromString(FilterName.serializer(), "\"rating\""))
        assertEquals("\"year\"", Json.encodeToString(FilterName.serializer(), FilterName.YEAR))
    }

    @Test
    fun vodTypesRoundTripThroughTheirServerNames() {
        val type = Json.decodeFromString(VodType.serializer(), "\"serial_with_season\"")
        assertEquals(VodType.SERIAL_WITH_SEASON, type)
        assertEquals("\"serial_with_season\"", Json.encodeToString(VodType.serializer(), type))
    }
}
