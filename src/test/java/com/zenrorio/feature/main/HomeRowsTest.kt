package com.zenrorio.feature.main

import android.widget.TextView
import androidx.core.os.BundleCompat
import app.moreinfo2.ProgramInfoFragment
import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgressTvProgramObjectImpl
import com.zenrorio.feature.player.ActivityPlayer
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import player.PlayerVodTest
import standins.DrmStandIn
import standins.StandInServers
import standins.Tv

/** The home's rows: OK on an on-air programme opens its card, OK on the continue-watching row's started film plays it from its watch point. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class HomeRowsTest {
    companion object {
        // before the Application builds its HTTP clients, which then trust the stand-ins
        @JvmStatic
        @BeforeClass
        fun servers() {
            StandInServers.start()
        }
    }

    @After
    fun stopApp() {
        Tv.turnOff()
        DrmStandIn.resetState()
        StandInServers.start().resetRun()
    }

    private fun signedIn(): Tv {
        val drm = get<DrmInteractor>(DrmInteractor::class.java)
        runBlocking {
            drm.initDrm()
            drm.suspAuthWithLoginPass("100200300400", "stand-in-pass")
        }
        return Tv(Path.of("target/tv/HomeRowsTest"))
    }

    /** Shows the screen until it matches, up to [seconds] of app time. */
    private fun Tv.until(name: String, seconds: Int = 40, shown: (String) -> Boolean): String {
        var screen = show(name)
        for (second in 1..seconds) if (!shown(screen)) { waitSeconds(1); screen = show(name) }
        return screen
    }

    /** The focused card's row on the top screen: its header's text. */
    private fun focusedRow(screen: String): String? {
        var row: String? = null
        for (line in screen.substringAfterLast("-- window").lines()) {
            if (line.contains("#row_content \"")) row = line.substringAfter("#row_content \"").substringBefore('"')
            if (line.trim().startsWith("ImageCardView [focused]")) return row
        }
        return null
    }

    /** The home, with the focus moved down to a card of [row]. */
    private fun homeAt(tv: Tv, row: String): String {
        // from the launcher, whose start loads the channels and their programmes that the on-air row shows
        tv.launch(5)
        return focusOn(tv, tv.until("home", 60) { tv.top() is ActivityMain && it.contains("#row_content \"$row\"") }, row)
    }

    private fun focusOn(tv: Tv, home: String, row: String): String {
        var screen = home
        for (down in 1..8) if (focusedRow(screen) != row) { tv.step("DOWN"); screen = tv.until("home", 3) { focusedRow(it) == row } }
        return screen
    }

    @Test
    fun onAirProgrammeOpensItsCard() {
        val tv = signedIn()
        homeAt(tv, "On air now")
        tv.step("OK")
        for (s in 1..30) if (tv.top() !is ActivityMoreInfo) tv.waitSeconds(1)
        tv.show("programme")
        val card = (tv.top() as? ActivityMoreInfo)?.supportFragmentManager?.findFragmentById(R.id.fragment_container)
        assertTrue("$card", card is ProgramInfoFragment && card.isResumed)
        // the card shows the programme it is opened with: its start time and title, its progress, its show's description
        val name = BundleCompat.getParcelable(card!!.requireArguments(), "infoObject", MoreInfoProgressTvProgramObjectImpl::class.java)!!.program!!.name!!
        val text = { id: Int -> card.requireView().findViewById<TextView>(id).text.toString() }
        for (s in 1..30) if (text(R.id.descriptionView).isEmpty()) tv.waitSeconds(1)
        val screen = tv.show("programme's contents")
        // a programme that began the day before (on air just after midnight) has its day before the time: "Вчера, 23:00"
        assertTrue(screen, text(R.id.epgItemYears).matches(Regex("(.*, )?\\d\\d:\\d\\d .*$name")))
        assertTrue(screen, text(R.id.epgItemTitle).isNotEmpty())
        assertTrue(screen, text(R.id.descriptionView).isNotEmpty())
    }

    @Test
    fun onAirRowsArrowOpensTheCatchupGrid() {
        val tv = signedIn()
        homeAt(tv, "On air now")
        for (right in 1..10) if (tv.top()?.currentFocus?.javaClass?.simpleName != "ArrowNextImageCardView") tv.step("RIGHT")
        tv.step("OK")
        for (s in 1..20) if (tv.top() !is GridActivityTyped<*>) tv.waitSeconds(1)
        assertEquals(tv.show("arrow"), GridActivityTyped::class.java, tv.top()?.javaClass)
    }

    @Test
    fun startedFilmPlaysFromItsWatchPoint() {
        val tv = signedIn()
        homeAt(tv, "Continue watching")
        tv.step("OK")
        for (s in 1..30) if (tv.top() !is ActivityPlayer) tv.waitSeconds(1)
        tv.show("player")
        val exo = PlayerVodTest.exoOf(tv.top())
        for (s in 1..30) if (!exo.isPlaying) tv.waitSeconds(1)
        assertTrue(PlayerVodTest.streamOf(tv.top()), PlayerVodTest.streamOf(tv.top()).contains("/streams/m-5/"))
        assertTrue("${exo.currentPosition}", exo.currentPosition in 1_800_000L..1_860_000L)
    }
}
