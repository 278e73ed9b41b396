/*
 * Checks two fallbacks. RecommendationRowTypeSerializer decodes a lowercased constant name to that
 * constant and an unknown name to UNKNOWN. DateFormatting.formatDate returns null for a pattern it
 * can't use instead of throwing.
 */
package serialization2

import com.zenrorio.showcase.constant.RecommendationRowType
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import util.format.DateFormatting

/** Values that can't be read fall back through app.result.Result instead of failing. */
class ResultFallbackTest {

    @Test
    fun rowTypesReadInAnyCaseAndUnknownOnesFallBack() {
        // Any constant but UNKNOWN, so the first assertion can't pass through the fallback.
        val known = RecommendationRowType.values().first { it != RecommendationRowType.UNKNOWN }
        val serializer = RecommendationRowTypeSerializer()
        assertEquals(known, Json.decodeFromString(serializer, "\"${known.name.lowercase()}\""))
        assertEquals(RecommendationRowType.UNKNOWN, Json.decodeFromString(serializer, "\"no_such_row\""))
    }

    @Test
    fun anInvalidDatePatternGivesNull() {
        val formatting = object : DateFormatting {}
        assertNull(formatting.formatDate(0L, "invalid pattern q"))
        assertEquals("at 00", formatting.formatDate(0L, "'at' ss"))
    }
}
