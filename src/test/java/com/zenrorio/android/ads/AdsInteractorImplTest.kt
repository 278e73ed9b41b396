/*
 * Builds AdsInteractorImpl over a settings interactor object whose fetchSettings throws, so these
 * cases pass only if buildAdsUrl works from the cached Settings and the AdsUrlParams.
 */
package com.zenrorio.android.ads

import com.zenrorio.util.config.settings.Settings
import com.zenrorio.util.config.settings.SettingsWrapper
import com.zenrorio.util.interactor.MdsSettingsInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The ad request URL comes from the server settings' ads URL; pre-rolls add their count and stream, banners don't. */
class AdsInteractorImplTest {
    private fun interactor(settings: Settings?) = AdsInteractorImpl(object : MdsSettingsInteractor {
        override suspend fun fetchSettings(): SettingsWrapper = throw UnsupportedOperationException()
        override fun getCachedSettings() = settings
        override fun getMonetizationMap() = null
        override fun isProDgEnabled() = false
    })

    @Test
    fun preRollAndBannerUrlsAreBuiltFromTheSettingsAdsUrl() {
        val ads = interactor(Settings(adsUrl = "https://ads.example/"))
        // The pre-roll URL carries extid from drmHardwareId and the content in custom slot 3.
        assertEquals(
            "https://ads.example/xmerle.cgi?sz=web&bt=61&extid=hw1&mc=4&vp=1&custom=1=CinemaBanner;2=tv;3=film;4=default;",
            ads.buildAdsUrl(AdsUrlParams(AdsPlace.VOD_PRE_ROLL, "tv", drmHardwareId = "hw1", content = "film")),
        )
        // The banner's cinemaAdsCount of 2 appears nowhere in its URL, while dreId fills custom
        // slot 6.
        assertEquals(
            "https://ads.example/rle.cgi?sz=web&bt=54&custom=1=SwitchProgramBanner;2=tv;4=default;6=d1;",
            ads.buildAdsUrl(AdsUrlParams(AdsPlace.SWITCH_PROGRAM_BANNER, "tv", cinemaAdsCount = "2", dreId = "d1")),
        )
    }

    @Test
    fun noUrlWithoutSettingsOrAdsUrl() {
        // Null settings and settings without an adsUrl both give null.
        assertNull(interactor(null).buildAdsUrl(AdsUrlParams(AdsPlace.CINEMA_BANNER, "tv")))
        assertNull(interactor(Settings()).buildAdsUrl(AdsUrlParams(AdsPlace.CINEMA_BANNER, "tv")))
    }
}
