package com.zenrorio.feature.moreinfo

import com.zenrorio.feature.moreinfo.pages.details.DetailsActivity
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.grid.GridActivityTyped
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent.get
import standins.DrmStandIn
import android.widget.TextView
import com.zenrorio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.koin.core.context.stopKoin
import standins.StandInServers
import standins.Tv
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class ActivityMoreInfoTest {
    companion object {
        /** Before the Application builds its HTTP clients, so that they trust the stand-ins. */
        @BeforeClass
        @JvmStatic
        fun servers() {
            StandInServers.start()
        }
    }

    // App starts Koin; the next test's application starts its own
    @After
    fun tearDown() {
        stopKoin()
        DrmStandIn.resetState()
        StandInServers.start().resetRun()
    }

    @Test
    fun `a film's link opens its card with its title and, unpurchased, the buy button`() {
        val tv = Tv(Path.of("target/tv-card"))
        // the launcher checks the connection and the DRM session, then its deep-link view model opens the card
        tv.step("open:https://app.example/open?deep_link_value=VOD_film&af_sub1=m-6")
        tv.waitSeconds(4)

        assertEquals(ActivityMoreInfo::class.java, tv.top()?.javaClass)
        val screen = tv.show("film card")
        assertTrue(screen, screen.contains("#title \"The Last Orchard\""))
        assertTrue(screen, screen.contains("\"Купить 149₽\""))
    }

    @Test
    fun `the card's description opens the full description`() {
        val tv = Tv(Path.of("target/tv-card"))
        tv.step("open:https://app.example/open?deep_link_value=VOD_film&af_sub1=m-6")
        tv.waitSeconds(4)
        tv.step("DOWN")
        tv.step("OK")

        val details = tv.top()!!
        assertEquals(DetailsActivity::class.java, details.javaClass)
        val description = details.findViewById<TextView>(R.id.video_detail_description).text
        assertTrue(description.toString(), description.startsWith("The Last Orchard (2020): a feature film."))
    }

    @Test
    fun `a cast card opens the person page with the person's name and films`() {
        val tv = Tv(Path.of("target/tv-card"))
        tv.step("open:https://app.example/open?deep_link_value=VOD_film&af_sub1=m-6")
        tv.waitSeconds(4)
        listOf("DOWN", "DOWN", "DOWN", "OK", "wait:3").forEach(tv::step)

        val screen = tv.show("person page")
        assertTrue(screen, screen.contains("#tv_person_name \"Maria Lind\""))
        assertTrue(screen, screen.contains("#title_text \"The Last Orchard\""))
    }

    @Test
    fun `the card's favourite button puts the film in My Movies' favourites`() {
        // the favourite asks a signed-in account: the app's own sign-in with the stand-in's account
        runBlocking { get<DrmInteractor>(DrmInteractor::class.java).run { initDrm(); suspAuthWithLoginPass("100200300400", "stand-in-pass") } }
        val tv = Tv(Path.of("target/tv-card"))
        tv.step("open:https://app.example/open?deep_link_value=VOD_film&af_sub1=m-6")
        tv.waitSeconds(4)
        listOf("RIGHT", "RIGHT", "OK", "wait:2", "start:com.zenrorio.feature.profile.pages.mymovie.ActivityMyMovie", "wait:3", "RIGHT", "OK", "wait:4").forEach(tv::step)

        assertEquals(GridActivityTyped::class.java, tv.top()?.javaClass)
        val grid = tv.show("favourites")
        assertTrue(grid, grid.substringAfterLast("#browse_grid").contains("\"The Last Orchard\""))
    }
}
