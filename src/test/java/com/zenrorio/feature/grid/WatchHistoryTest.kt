/*
 * Runs the TV app under Robolectric against the servers that StandInServers starts, signed in
 * through DrmInteractor. Screens are driven with the Tv helper: show returns a text dump of the
 * screen that is searched for labels, step sends a remote key, and waitSeconds lets app time pass.
 * The tests read the home's continue-watching row and clear the history grid reached from the
 * my-movies screen. They also rebuild that grid activity and bind one WatchHistoryCardPresenter
 * card twice. After each test the app is turned off and the DRM and server run state are reset.
 */
package com.zenrorio.feature.grid

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.profile.pages.mymovie.ActivityMyMovie
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.ui.presenters.card.vertical.WatchHistoryCardPresenter
import com.zenrorio.watch.history.WatchHistoryItem
import java.lang.reflect.Proxy
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.DrmStandIn
import standins.StandInServers
import standins.Tv

/** The account's watch points (the data file's): the home's continue-watching row, and the history grid's clear. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class WatchHistoryTest {
    companion object {
        // before the Application builds its HTTP clients, which then trust the stand-ins
        @JvmStatic
        @BeforeClass
        fun servers() {
            StandInServers.start()
        }
    }

    /**
     * Undoes what a test changed: the running app, the DRM session state and the servers' run
     * state.
     */
    @After
    fun stopApp() {
        Tv.turnOff()
        DrmStandIn.resetState()
        // StandInServers.start() yields the object whose resetRun is called here.
        StandInServers.start().resetRun()
    }

    private fun signedIn(): Tv {
        // DRM is initialised before the login, both inside runBlocking, so the session exists
        // before the Tv is built and the first activity starts.
        val drm = get<DrmInteractor>(DrmInteractor::class.java)
        runBlocking {
            drm.initDrm()
            drm.suspAuthWithLoginPass("100200300400", "stand-in-pass")
        }
        // Each test gets its own temporary directory for the Tv's files.
        return Tv(Files.createTempDirectory("tv"))
    }

    /** Shows the screen until it matches, up to 40 seconds of app time. */
    private fun Tv.until(name: String, shown: (String) -> Boolean): String {
        // A new dump is taken after each second that fails. The result is the first matching
        // screen, or the screen after 40 seconds, which the caller's assert then prints.
        var screen = show(name)
        for (second in 1..40) if (!shown(screen)) { waitSeconds(1); screen = show(name) }
        return screen
    }

    @Test
    fun continueWatchingRowListsTheStartedFilm() {
        val tv = signedIn()
        tv.start(Intent(RuntimeEnvironment.getApplication(), ActivityMain::class.java))
        // the row's cards, from its header to the next row's
        val row = { screen: String -> screen.substringAfter("#row_content \"Continue watching\"", "").substringBefore("#header") }
        // The test first waits for the Collections header. It then moves the focus down at most
        // six times, until the row's cards include the started film.
        var screen = tv.until("home") { it.contains("#header \"Collections\"") }
        for (down in 1..6) if (!row(screen).contains("\"Mountain Pass\"")) { tv.step("DOWN"); screen = tv.until("home") { row(it).contains("\"Mountain Pass\"") } }
        // the finished film is history, not continue watching
        assertTrue(screen, row(screen).contains("\"Mountain Pass\"") && !row(screen).contains("\"Summer in Riga\""))
    }

    @Test
    fun clearingTheHistoryEmptiesItsGrid() {
        val tv = signedIn()
        tv.start(Intent(RuntimeEnvironment.getApplication(), ActivityMyMovie::class.java))
        // From my-movies, RIGHT, RIGHT and OK open the history grid, which is ready once a history
        // film shows.
        tv.until("my-movies") { it.contains("\"История просмотра\"") }
        for (step in listOf("RIGHT", "RIGHT", "OK")) tv.step(step)
        val grid = tv.until("history") { it.contains("\"Summer in Riga\"") }
        // Before clearing, the grid holds both the started film and the finished one.
        assertTrue(grid, tv.top() is GridActivityTyped<*> && grid.contains("\"Mountain Pass\"") && grid.contains("\"Summer in Riga\""))

        // OK on the grid brings up the clear dialog, then RIGHT and OK choose in it. The grid's
        // empty-history text then replaces the cards.
        tv.step("OK")
        tv.until("dialog") { it.contains("\"Очистить историю\"") }
        for (step in listOf("RIGHT", "OK")) tv.step(step)
        val cleared = tv.until("cleared") { it.contains("История просмотра пуста") }
        assertTrue(cleared, cleared.contains("История просмотра пуста") && !cleared.contains("\"Mountain Pass\""))
    }

    @Test
    fun theHistoryGridRecreatedClosesOnOneBack() {
        val tv = signedIn()
        tv.start(Intent(RuntimeEnvironment.getApplication(), ActivityMyMovie::class.java))
        tv.until("my-movies") { it.contains("\"История просмотра\"") }
        for (step in listOf("RIGHT", "RIGHT", "OK")) tv.step(step)
        tv.until("history") { it.contains("\"Summer in Riga\"") }

        // as after a configuration change: the activity is rebuilt from its saved state
        tv.top()!!.recreate()
        tv.waitSeconds(1)
        val grid = tv.until("recreated") { it.contains("\"Summer in Riga\"") }
        assertTrue(grid, tv.top() is GridActivityTyped<*>)

        // One BACK after the rebuild has to land on ActivityMyMovie.
        tv.step("BACK")
        assertTrue(tv.show("back"), tv.top() is ActivityMyMovie)
    }

    @Test
    fun aHistoryCardReusedForAFilmOfKnownLengthShowsItsProgress() {
        // Builds a WatchHistoryItem proxy with the given duration, a progress of 2700 seconds and
        // a fixed name; every other getter returns null.
        val film = { duration: Long? ->
            Proxy.newProxyInstance(WatchHistoryItem::class.java.classLoader, arrayOf(WatchHistoryItem::class.java)) { _, method, _ ->
                when (method.name) { "getDuration" -> duration; "getProgressInSeconds" -> 2700; "getName" -> "Mountain Pass"; else -> null }
            } as WatchHistoryItem
        }
        // The episode-name mapper comes from the Koin container of the running app.
        val presenter = WatchHistoryCardPresenter(get(EpisodeToEpisodeNameMapper::class.java))
        val card = presenter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()))
        // the card first shows a film of unknown length, then, scrolled, one of 90 minutes
        presenter.onBindViewHolder(card, film(null))
        // Binding the same holder twice checks that the second film's values replace the first's.
        // 5,400,000 ms is 5400 seconds, which becomes the bar's max, and the 2700 seconds watched
        // are half of it.
        presenter.onBindViewHolder(card, film(5_400_000L))
        val bar = card.view.findViewById<ProgressBar>(R.id.pb_timeline)
        assertTrue("${bar.visibility} of ${bar.max}", bar.visibility == View.VISIBLE && bar.max == 5400)
    }
}
