package app.error

import android.app.Application
import app.common.android.ResourceHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The content card's durations: ISO 8601 text to milliseconds, and to hours and minutes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalizedDurationCodecTest {

    private val codec = LocalizedDurationCodec(ResourceHelper(RuntimeEnvironment.getApplication()))

    @Test
    fun durationsParseToMillisAndFormatAsHoursAndMinutes() {
        assertEquals(5_400_000L, codec.parseDuration("PT1H30M"))
        assertEquals("2 ч15 мин", codec.map("PT2H15M"))
        assertEquals("1 ч30 мин", codec.formatDuration(5_400_000L))
        assertEquals("45 мин", codec.map("PT45M"))
        // Zero parts are left out; under a minute, and text that is no duration, give nothing.
        assertEquals("3 ч", codec.map("PT3H"))
        assertEquals("", codec.map("PT45S"))
        assertEquals("", codec.map("90 minutes"))
    }
}
