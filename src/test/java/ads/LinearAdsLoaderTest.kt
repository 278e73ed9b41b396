/*
 * Checks the ad scheduler that the app registers in Koin. The lazy loader writes an ads_url into
 * the config repository before it fetches the scheduler, so every test sees URLs built on that
 * address. One test builds an ad server URL directly. One inserts pre-rolls from a fixed
 * advertisement list and checks their order and filled macros. One schedules mid-rolls from
 * SCTE-35 data, and the app is turned off after each test.
 */
package ads

import ads.banner.BannerType
import ads.model.AdSource
import ads.model.MidrollsInfo
import app.ads.AdScheduler
import app.config.ClientConfig
import baseurl.BaseUrlRepository
import com.zenrorio.channels.model.ads.AdPositionType
import com.zenrorio.channels.model.ads.AdSdkVendor
import com.zenrorio.channels.model.ads.Advertisement
import com.zenrorio.channels.model.ads.LinearAdItem
import com.zenrorio.channels.model.ads.Scte35
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standins.StandInServers
import standins.Tv

/**
 * The linear ads' rules, on the loader that the app registers: the ad server's URL from the config manager's ads_url,
 * the pre-rolls in their order (the ad server's first, Vitrine URLs with their macros filled, Yandex only with a
 * client id) and the SCTE-35 mid-rolls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class LinearAdsLoaderTest {
    companion object {
        /** Before the Application builds its HTTP clients, so that they trust the stand-ins. */
        @BeforeClass
        @JvmStatic
        fun servers() {
            StandInServers.start()
        }
    }

    /**
     * Lazy, so the first test that touches it finds Koin already started by the app. The cast
     * assumes the registered ClientConfig is a BaseUrlRepository, and configParams is set before
     * the scheduler is fetched.
     */
    private val loader: AdScheduler by lazy {
        (get<ClientConfig>(ClientConfig::class.java) as BaseUrlRepository).configParams =
            listOf("ads_url" to "https://ads.ott.operator.example/")
        get(AdScheduler::class.java)
    }

    /**
     * Holds two advertisements. The pre-roll has one Vitrine URL with two macros and two Yandex
     * SDK entries: the first has an empty client id, the second has R-V-1 and an [APPBUNDLE] macro
     * in its params. The mid-roll has a single URL.
     */
    private val advertisements = listOf(
        Advertisement(AdPositionType.Preroll, listOf(
            LinearAdItem.AdUrl("https://vitrine.example/vast?app=[APPBUNDLE]&cb=[CACHEBUSTING]"),
            LinearAdItem.AdSdkData(LinearAdItem.AdSdkData.AdSdkDataExtra(AdSdkVendor.Yandex, "", mapOf("a" to "1"))),
            LinearAdItem.AdSdkData(LinearAdItem.AdSdkData.AdSdkDataExtra(AdSdkVendor.Yandex, "R-V-1", mapOf("app" to "[APPBUNDLE]"))),
        )),
        Advertisement(AdPositionType.Midroll, listOf(LinearAdItem.AdUrl("https://vitrine.example/mid"))),
    )

    @After
    fun stopApp() {
        Tv.turnOff()
    }

    @Test
    fun `the ad server's URL needs a content id and is built on the config manager's ads_url`() {
        // A null or an empty content id gives no URL at all.
        assertNull(loader.buildAdUrl(BannerType.CINEMA_BANNER, null))
        assertNull(loader.buildAdUrl(BannerType.CINEMA_BANNER, ""))
        // With content id m-2, the asserted URL starts on the ads_url host with xmerle.cgi and
        // bt=61. Its custom part names CinemaBanner and ANDROID-TV, although the banner type
        // passed is VOD_PRE_ROLL.
        val url = loader.buildAdUrl(BannerType.VOD_PRE_ROLL, "m-2")!!
        assertTrue(url, url.startsWith("https://ads.ott.operator.example/xmerle.cgi?sz=web&bt=61"))
        assertTrue(url, url.contains("&mc=4&vp=1&custom=1=CinemaBanner;2=ANDROID-TV;"))
    }

    @Test
    fun `pre-rolls keep their order after the ad server's, and a Yandex ad needs its client id`() {
        val ads = runBlocking { loader.insertAds(BannerType.CINEMA_BANNER, "ch103", advertisements) }

        // Three sources come out: the ad server's URL first, then the Vitrine URL, then only the
        // Yandex entry with client id R-V-1. The entry with an empty id is dropped.
        assertEquals(listOf(AdSource.UrlAdSource.Ads::class, AdSource.UrlAdSource.Vitrine::class, AdSource.AdYandex::class), ads.map { it::class })
        assertTrue((ads[0] as AdSource.UrlAdSource).url.startsWith("https://ads.ott.operator.example/rle.cgi?sz=web&bt=54"))
        val vitrine = (ads[1] as AdSource.UrlAdSource).url
        // [APPBUNDLE] becomes the app's package name and [CACHEBUSTING] an eight-digit number, so
        // the regex accepts any such number rather than a fixed one.
        assertTrue(vitrine, Regex("https://vitrine\\.example/vast\\?app=com\\.example\\.tvclient&cb=\\d{8}").matches(vitrine))
        // The macro in the Yandex params is filled in the same way as in the Vitrine URL.
        assertEquals(AdSource.AdYandex("R-V-1", mapOf("app" to "com.example.tvclient")), ads[2])
    }

    @Test
    fun `mid-rolls come only with SCTE-35, with the programme ids unless the default action applies`() {
        // Runs the suspending scheduler call to completion with the fixed advertisement list on
        // channel ch103.
        fun midrolls(scte: Scte35?) = runBlocking { loader.scheduleScte35("ch103", advertisements, scte) }

        // Without SCTE-35 data there is no mid-roll info at all, even though the list has a
        // mid-roll.
        assertNull(midrolls(null))
        val mid = listOf(AdSource.UrlAdSource.Vitrine("https://vitrine.example/mid"))
        // With the default-action flag true, the expected info is built from the mid-roll sources
        // alone; programme id 7 is not passed on.
        assertEquals(MidrollsInfo(mid), midrolls(Scte35(true, listOf(7))))
        // With the flag false, the programme ids 7 and 9 are kept as given, next to the same
        // sources.
        assertEquals(MidrollsInfo(mid, listOf(7, 9)), midrolls(Scte35(false, listOf(7, 9))))
    }
}
