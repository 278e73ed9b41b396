/*
 * Tests UrlUtil's two URL helpers under Robolectric with a bare Application. inferGsContentType
 * maps a stream URL to an ExoPlayer content type, and removeQueryByKey drops one query parameter
 * from a URL.
 */
package com.zenrorio.exovideoplayer

import android.app.Application
import com.google.android.exoplayer2.C
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The player picks its HLS or DASH source from the stream URL and swaps the session token in it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UrlUtilTest {
    @Test
    fun mediaFormatParameterOutranksTheExtension() {
        // A media_format parameter decides over the path's extension, in either letter case: .m3u8
        // with media_format=dash is DASH, and .mpd with HLS is HLS.
        assertEquals(C.CONTENT_TYPE_DASH, UrlUtil.inferGsContentType("https://cdn.example/live.m3u8?media_format=dash"))
        assertEquals(C.CONTENT_TYPE_HLS, UrlUtil.inferGsContentType("https://cdn.example/a.mpd?MEDIA_FORMAT=HLS"))
        // An .ism manifest path whose format is m3u8-aapl counts as HLS, while a plain .mp4 with
        // neither marker falls to CONTENT_TYPE_OTHER.
        assertEquals(C.CONTENT_TYPE_HLS, UrlUtil.inferGsContentType("https://cdn.example/a.ism/manifest(format=m3u8-aapl)"))
        assertEquals(C.CONTENT_TYPE_OTHER, UrlUtil.inferGsContentType("https://cdn.example/film.mp4"))
    }

    @Test
    fun removingAQueryKeyKeepsTheOtherParametersAsGiven() {
        // Only the named key goes, and the parameters before and after it keep their order; a URL
        // without a query comes back unchanged.
        assertEquals(
            "https://cdn.example/live.m3u8?a=1&c=x",
            UrlUtil.removeQueryByKey("https://cdn.example/live.m3u8?a=1&token=old&c=x", "token"),
        )
        assertEquals("https://cdn.example/live.m3u8", UrlUtil.removeQueryByKey("https://cdn.example/live.m3u8", "token"))
    }

    @Test
    fun removingAQueryKeyKeepsEncodedValuesEncoded() {
        // The remaining value's escapes %2B, %3D and %26 come back exactly as written, which shows
        // the query is not decoded and re-encoded.
        assertEquals(
            "https://cdn.example/live.m3u8?sig=a%2Bb%3D%26c",
            UrlUtil.removeQueryByKey("https://cdn.example/live.m3u8?sig=a%2Bb%3D%26c&token=old", "token"),
        )
    }
}
