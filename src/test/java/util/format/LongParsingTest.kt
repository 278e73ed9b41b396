/*
 * Checks LongParsing.parseLong on ISO-8601 durations. PT1H30M30S is 3600 + 1800 + 30 = 5430 s, so
 * 5 430 000 ms, while a bare 90 gives null.
 */
package util.format

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Watch points' ISO-8601 durations, read as milliseconds. */
class LongParsingTest {

    @Test
    fun anIsoDurationGivesMillisAndAnythingElseNull() {
        val parsing = object : LongParsing {}
        assertEquals(5_430_000L, parsing.parseLong("PT1H30M30S"))
        assertNull(parsing.parseLong("90"))
    }
}
