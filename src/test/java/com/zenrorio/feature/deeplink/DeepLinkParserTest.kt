/*
 * Feeds DeepLinkParser.parseToDeepLinkInfo https URIs that differ only in their query, with a
 * Logger that discards everything. deep_link_value selects the kind of link, af_sub1 holds the
 * content id and af_sub2 the season number. The result is a DeepLink value, or null.
 */
package com.zenrorio.feature.deeplink

import android.app.Application
import android.net.Uri
import com.zenrorio.util.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An incoming link is read by its deep_link_value; a content link without its id opens nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkParserTest {

    /**
     * Every Logger method does nothing, so parsing runs without log output.
     */
    private val parser = DeepLinkParser(object : Logger {
        override fun d(tag: String, message: String?) {}
        override fun d(tag: String, message: String?, e: Throwable?) {}
        override fun i(tag: String, message: String?) {}
        override fun w(tag: String, message: String?) {}
        override fun w(tag: String, message: String?, e: Throwable?) {}
        override fun e(tag: String, message: String?) {}
        override fun e(tag: String, message: String?, e: Throwable?) {}
    })

    /**
     * Host and path are fixed, so only the query decides the result.
     */
    private fun parse(query: String) = parser.parseToDeepLinkInfo(Uri.parse("https://app.example/open?$query"))

    @Test
    fun screensAndContentAreReadFromTheLink() {
        assertEquals(DeepLink.DeepLinkTVScreen, parse("deep_link_value=tv"))
        // Channel, film and series links all read their id from af_sub1.
        assertEquals(DeepLink.DeepLinkChannel("ch-7"), parse("deep_link_value=channel&af_sub1=ch-7"))
        assertEquals(DeepLink.DeepLinkVodFilm("film-1"), parse("deep_link_value=VOD_film&af_sub1=film-1"))
        // the season is optional: a bad one leaves the serial without it
        assertEquals(DeepLink.DeepLinkVodSeries("ser-2", 3), parse("deep_link_value=VOD_series&af_sub1=ser-2&af_sub2=3"))
        assertEquals(DeepLink.DeepLinkVodSeries("ser-2", null), parse("deep_link_value=VOD_series&af_sub1=ser-2&af_sub2=x"))
    }

    @Test
    fun unknownOrIncompleteLinksOpenNothing() {
        // Each of these gives null: no deep_link_value, a value in the wrong letter case
        // (vod_film), an empty id, or a series without af_sub1.
        assertNull(parse("af_sub1=film-1"))
        assertNull(parse("deep_link_value=vod_film&af_sub1=film-1"))
        assertNull(parse("deep_link_value=VOD_film&af_sub1="))
        assertNull(parse("deep_link_value=VOD_series&af_sub2=3"))
    }
}
