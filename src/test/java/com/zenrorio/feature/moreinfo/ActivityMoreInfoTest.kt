/*
 * Drives the app on a Robolectric TV screen from a film's deep link to its card, and from the card
 * to the full description, a cast member's page, the favourites grid and the player, checking what
 * each screen shows. Every test builds a Tv over target/tv-card, steps it with remote keys and
 * commands, and polls with waitSeconds until the expected screen or text appears, because loading
 * runs on app time. The servers start once per class before the Application exists. After each
 * test the Tv is turned off and the DRM and server run state are reset.
 */
package com.zenrorio.feature.moreinfo

import com.zenrorio.feature.moreinfo.pages.details.DetailsActivity
import app.person2.PersonFragment
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.player.ActivityPlayer
import player.PlayerVodTest
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent.get
import standins.DrmStandIn
import android.view.View
import android.view.ViewGroup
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
        // JUnit runs @After even when a test's assertion fails, so each test's app is shut down
        // here whatever its outcome.
        Tv.turnOff()
        DrmStandIn.resetState()
        // resetRun is reached through start(), the same call the class setup makes.
        StandInServers.start().resetRun()
    }

    /** The film's link through the launcher to its card, until (a slow machine takes longer) it shows its buy button and first row. */
    private fun openFilm(tv: Tv) {
        // af_sub1 names the film the card opens (m-6). The loop waits up to 40 seconds of app
        // time, one second at a time, for both texts, then returns either way and leaves the
        // checks to each test.
        tv.step("open:https://app.example/open?deep_link_value=VOD_film&af_sub1=m-6")
        for (second in 1..40) if (!shown(tv, "Купить 149₽") || !shown(tv, "Northern Lights")) tv.waitSeconds(1)
    }

    /**
     * Walks the top activity's views depth-first from the decor view. A view matches only if it is
     * shown and is either a TextView whose text contains [text] or a ViewGroup with a matching
     * child, so a hidden group hides its whole subtree. No top activity or no window gives false.
     */
    private fun shown(tv: Tv, text: String): Boolean {
        fun find(v: View): Boolean = v.isShown && ((v as? TextView)?.text?.contains(text) == true || v is ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it)) })
        return tv.top()?.window?.decorView?.let(::find) == true
    }

    @Test
    fun `a film's link opens its card with its title and, unpurchased, the buy button`() {
        val tv = Tv(Path.of("target/tv-card"))
        // the launcher checks the connection and the DRM session, then its deep-link view model opens the card
        openFilm(tv)

        // The activity class is checked separately because openFilm returns after 40 seconds even
        // if the texts never appeared.
        assertEquals(ActivityMoreInfo::class.java, tv.top()?.javaClass)
        val screen = tv.show("film card")
        // In the printed screen a view's id follows '#' and its text is quoted, so this matches
        // the title view itself and not just any view showing that text.
        assertTrue(screen, screen.contains("#title \"The Last Orchard\""))
        assertTrue(screen, screen.contains("\"Купить 149₽\""))
    }

    @Test
    fun `the card's description opens the full description`() {
        val tv = Tv(Path.of("target/tv-card"))
        openFilm(tv)
        // From the focused buy button, DOWN moves to the description, and OK opens
        // DetailsActivity.
        tv.step("DOWN")
        tv.step("OK")
        for (second in 1..20) if (tv.top() !is DetailsActivity) tv.waitSeconds(1)

        val details = tv.top()!!
        assertEquals(DetailsActivity::class.java, details.javaClass)
        val description = details.findViewById<TextView>(R.id.video_detail_description).text
        assertTrue(description.toString(), description.startsWith("The Last Orchard (2020): a feature film."))
    }

    @Test
    fun `a cast card opens the person page with the person's name and films`() {
        val tv = Tv(Path.of("target/tv-card"))
        openFilm(tv)
        // From the buy button, three DOWN presses reach the cast row, and OK opens its first card.
        listOf("DOWN", "DOWN", "DOWN", "OK").forEach(tv::step)
        // Waits until the person's name view is shown and the film appears among the person's
        // films, for up to 30 seconds.
        for (second in 1..30) if (tv.top()?.findViewById<TextView>(R.id.tv_person_name)?.isShown != true || !shown(tv, "The Last Orchard")) tv.waitSeconds(1)

        val screen = tv.show("person page")
        assertTrue(screen, screen.contains("#tv_person_name \"Maria Lind\""))
        assertTrue(screen, screen.contains("#title_text \"The Last Orchard\""))
    }

    @Test
    fun `the person page, made again after a configuration change, opens no film card unasked`() {
        val tv = Tv(Path.of("target/tv-card"))
        openFilm(tv)
        listOf("DOWN", "DOWN", "DOWN", "OK").forEach(tv::step)
        for (second in 1..30) if (tv.top()?.findViewById<TextView>(R.id.tv_person_name)?.isShown != true || !shown(tv, "Northern Lights")) tv.waitSeconds(1)
        // Kept so the loops below can tell, by identity, when another activity covers the person
        // page and when it is back on top.
        val person = tv.top()!!
        // the Actor row's first film opens its card; BACK returns to the person page
        listOf("DOWN", "OK").forEach(tv::step)
        // === compares activity instances, so this waits while the person page is still on top,
        // that is, until the film card opens over it.
        for (second in 1..20) if (tv.top() === person) tv.waitSeconds(1)
        tv.step("BACK")
        for (second in 1..20) if (tv.top() !== person) tv.waitSeconds(1)
        // recreate() rebuilds the activity as a configuration change would. The check below
        // requires the rebuilt top activity to still hold the PersonFragment, with no film card
        // opened over it.
        person.recreate()
        tv.waitSeconds(3)

        val screen = tv.show("person page made again")
        // The cast fails the test if any activity other than ActivityMoreInfo came up over the
        // rebuilt page.
        val page = (tv.top() as ActivityMoreInfo).supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(screen, page is PersonFragment)
    }

    @Test
    fun `the card's favourite button puts the film in My Movies' favourites`() {
        // the favourite asks a signed-in account: the app's own sign-in with the stand-in's account
        runBlocking { get<DrmInteractor>(DrmInteractor::class.java).run { initDrm(); suspAuthWithLoginPass("100200300400", "stand-in-pass") } }
        val tv = Tv(Path.of("target/tv-card"))
        openFilm(tv)
        // RIGHT, RIGHT, OK presses the favourite button. The start: step then opens
        // ActivityMyMovie directly, and RIGHT, OK opens its favourites grid. The wait: steps give
        // each screen time to load.
        listOf("RIGHT", "RIGHT", "OK", "wait:2", "start:com.zenrorio.feature.profile.pages.mymovie.ActivityMyMovie", "wait:3", "RIGHT", "OK").forEach(tv::step)
        for (second in 1..30) if (tv.top() !is GridActivityTyped<*> || !shown(tv, "The Last Orchard")) tv.waitSeconds(1)

        assertEquals(GridActivityTyped::class.java, tv.top()?.javaClass)
        val grid = tv.show("favourites")
        // Only the text after the last #browse_grid is searched, so the title must be inside the
        // grid, not elsewhere on the screen.
        assertTrue(grid, grid.substringAfterLast("#browse_grid").contains("\"The Last Orchard\""))
    }

    @Test
    fun `a started film's card asks to continue, and continuing plays it from its watch point`() {
        runBlocking { get<DrmInteractor>(DrmInteractor::class.java).run { initDrm(); suspAuthWithLoginPass("100200300400", "stand-in-pass") } }
        val tv = Tv(Path.of("target/tv-card"))
        // Mountain Pass, bought and stopped at 30 minutes
        tv.step("open:https://app.example/open?deep_link_value=VOD_film&af_sub1=m-5")
        // Waits for the film's title and its "Смотреть" button before pressing OK on it.
        for (second in 1..40) if (!shown(tv, "Mountain Pass") || !shown(tv, "Смотреть")) tv.waitSeconds(1)
        tv.step("OK")
        // the dialog stands in its own window, above the card's
        var dialog = tv.show("continue dialog")
        // The dialog is read from the printed screen, so the screen is printed again after each
        // second of waiting.
        for (second in 1..20) if (!dialog.contains("\"Продолжить с 30:00\"")) { tv.waitSeconds(1); dialog = tv.show("continue dialog") }
        assertTrue(dialog, dialog.contains("\"Продолжить с 30:00\"") && dialog.contains("\"Смотреть сначала\""))
        // OK picks the focused choice, which must be the continue option for playback to begin at
        // 30 minutes.
        tv.step("OK")
        for (second in 1..30) if (tv.top() !is ActivityPlayer) tv.waitSeconds(1)
        val exo = PlayerVodTest.exoOf(tv.top())
        for (second in 1..30) if (!exo.isPlaying) tv.waitSeconds(1)
        // The stream must be film m-5's, the film the link opened.
        assertTrue(PlayerVodTest.streamOf(tv.top()), PlayerVodTest.streamOf(tv.top()).contains("/streams/m-5/"))
        // 30:00 is 1,800,000 ms. The one-minute margin up to 1,860,000 allows for playback having
        // advanced while the wait loop ran.
        assertTrue("${exo.currentPosition}", exo.currentPosition in 1_800_000L..1_860_000L)
    }
}
