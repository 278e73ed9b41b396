/*
 * Parses query strings on a fixed app link with DeepLinkParser and compares the destination it
 * returns. Robolectric supplies the android.net.Uri it reads.
 */
package app.deeplink

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A link names its screen or content by deep_link_value; a content link without its id opens the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkParserTest {

    /**
     * Only the query changes between cases; the scheme, host and path stay the same.
     */
    private fun parse(query: String) = DeepLinkParser().parse(Uri.parse("https://app.example/open?$query"))

    @Test
    fun contentLinksCarryTheirIds() {
        assertEquals(DeepLinkDestination.DeepLinkProgram("p-9"), parse("deep_link_value=program&af_sub1=p-9"))
        // af_sub1 carries the content id, and for a series af_sub2 carries a number, here 3.
        assertEquals(DeepLinkDestination.DeepLinkVodSeries("ser-2", 3), parse("deep_link_value=VOD_series&af_sub1=ser-2&af_sub2=3"))
        // exit_req=true sets the authorization flag; with no exit_req the flag is false.
        assertEquals(DeepLinkDestination.DeepLinkAuthorization(true), parse("deep_link_value=auth&exit_req=true"))
        assertEquals(DeepLinkDestination.DeepLinkAuthorization(false), parse("deep_link_value=auth"))
    }

    @Test
    fun incompleteOrUnknownLinksFallBack() {
        // A link without deep_link_value gives null, even when it carries an id.
        assertNull(parse("af_sub1=film-1"))
        assertEquals(DeepLinkDestination.DeepLinkMainActivity, parse("deep_link_value=channel"))
        // vod_film does not match the VOD_film of the other tests and falls back to the main
        // screen, as channel does.
        assertEquals(DeepLinkDestination.DeepLinkMainActivity, parse("deep_link_value=vod_film&af_sub1=film-1"))
        // A series link with an empty af_sub1 gives null here, not the main screen.
        assertNull(parse("deep_link_value=VOD_series_without_seasons&af_sub1="))
    }
}
