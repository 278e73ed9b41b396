/*
 * Parses a small live HLS media playlist with media3's HlsPlaylistParser. It picks the
 * EXT-X-DATERANGE lines out of the parsed tags with DateRangeParser.isDateRangeTag and turns them
 * into splice-out signals with parseTags. The second test swaps the cue's command type. It expects
 * a null entry for that tag, while the tag itself is still recognised as a date range.
 */
package ads.midroll

import android.app.Application
import android.net.Uri
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.Instant
import kotlin.time.Duration.Companion.milliseconds

/** SCTE-35 splice-outs read from a live HLS playlist's date ranges, as the mid-roll scheduler reads them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateRangeParserTest {

    // splice_info_section(): splice_insert() of event 1, out of network, a 60 s break, unique_program_id 7.
    private val spliceOut = "#EXT-X-DATERANGE:ID=\"splice-1\",START-DATE=\"2014-03-05T11:15:00Z\"," +
        "PLANNED-DURATION=59.993,SCTE35-OUT=0xFC3025000000000000FFFFF01405000000017FEFFE00000000FE005265C0" +
        "00070000000000000000"

    @Test
    fun aLivePlaylistsSpliceOutGivesItsStartDurationAndProgram() {
        // There is no EXT-X-PLAYLIST-TYPE tag, so the parser reports an unknown playlist type.
        // Segment URIs are resolved against the playlist's address.
        val playlist = """
            #EXTM3U
            #EXT-X-TARGETDURATION:6
            #EXT-X-MEDIA-SEQUENCE:100
            #EXT-X-PROGRAM-DATE-TIME:2014-03-05T11:14:54Z
            #EXTINF:6.0,
            s100.ts
            $spliceOut
            #EXTINF:6.0,
            s101.ts
        """.trimIndent()
        val parsed = HlsPlaylistParser().parse(Uri.parse("https://cdn.example/live/index.m3u8"), playlist.byteInputStream())
            as HlsMediaPlaylist

        assertEquals(HlsMediaPlaylist.PLAYLIST_TYPE_UNKNOWN, parsed.playlistType)
        assertEquals(listOf("https://cdn.example/live/s100.ts", "https://cdn.example/live/s101.ts"), parsed.segments.map { it.url })
        // The parsed playlist keeps its raw tag lines. Filtering them leaves only the splice tag,
        // exactly as written in the playlist.
        val dateRanges = parsed.tags.filter(DateRangeParser::isDateRangeTag).toSet()
        assertEquals(setOf(spliceOut), dateRanges)

        // Exactly one signal is expected for the one tag. single() throws if parseTags gives none
        // or more than one.
        val signal = DateRangeParser().parseTags(dateRanges).single()
        // START-DATE becomes the start and PLANNED-DURATION 59.993 s becomes 59 993 ms. The third
        // value, 7, is the cue's program id.
        assertEquals(SpliceOutSignal(Instant.parse("2014-03-05T11:15:00Z"), 59_993.milliseconds, 7), signal)
    }

    @Test
    fun aDateRangeWhoseCueIsNoSpliceInsertGivesNothing() {
        // The same section with a time_signal() (type 6) where splice_insert() stood.
        val timeSignal = spliceOut.replace("F01405", "F01406")
        // parseTags gives one entry per tag, null when the cue is not a splice insert. So single()
        // returns that null rather than failing on an empty list.
        assertNull(DateRangeParser().parseTags(setOf(timeSignal)).single())
        assertTrue(DateRangeParser.isDateRangeTag(timeSignal))
    }
}
