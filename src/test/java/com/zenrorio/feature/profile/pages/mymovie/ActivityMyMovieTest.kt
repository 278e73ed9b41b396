package com.zenrorio.feature.profile.pages.mymovie

import android.content.Intent
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.grid.GridActivityTyped
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

/** My Movies for the signed-in account: its cards, and the purchases card lists the film the account bought. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class ActivityMyMovieTest {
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
    }

    @Test
    fun purchasesCardListsTheBoughtFilm() {
        val drm = get<DrmInteractor>(DrmInteractor::class.java)
        runBlocking {
            drm.initDrm()
            drm.suspAuthWithLoginPass("100200300400", "stand-in-pass")
        }
        val tv = Tv(Files.createTempDirectory("tv"))
        tv.start(Intent(RuntimeEnvironment.getApplication(), ActivityMyMovie::class.java))
        tv.step("wait:2")
        val cards = tv.show("my-movies")
        assertTrue(cards, listOf("Купленные фильмы", "Избранное", "История просмотра").all { cards.contains("\"$it\"") })

        tv.step("OK")
        tv.step("wait:5")
        assertEquals(GridActivityTyped::class.java, tv.top()!!.javaClass)
        val grid = tv.show("purchases")
        assertTrue(grid, grid.contains("Mountain Pass"))
        // the grid was started above My Movies in the app's task, so BACK returns there
        tv.step("BACK")
        assertEquals(ActivityMyMovie::class.java, tv.top()!!.javaClass)
    }
}
