package com.zenrorio.feature.connection

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import com.zenrorio.feature.main.ActivityMain
import java.nio.file.Path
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class CheckConnectionActivityTest {
    companion object {
        /** Before the Application builds its HTTP clients, so that they trust the stand-ins. */
        @BeforeClass
        @JvmStatic
        fun servers() {
            StandInServers.start()
        }
    }

    @After
    fun tearDown() = Tv.turnOff()

    @Test
    fun `the launcher checks the connection and the DRM session and opens the main screen with the channels on air`() {
        val tv = Tv(Path.of("target/tv-test"))
        tv.launch(1)
        // The checks and loads go over the network: wait for the main screen's on-air row, not a fixed time.
        for (i in 0 until 30) if (onAir(tv.top()?.window?.decorView) == 0) tv.waitSeconds(1)

        assertEquals(ActivityMain::class.java, tv.top()?.javaClass)
        assertTrue(onAir(tv.top()?.window?.decorView) > 0)
    }

    /** The cards of the home page's "On air now" row: the stand-in's programmes on the channels that the launcher loaded. */
    private fun onAir(view: View?): Int = when {
        view == null || !view.isShown -> 0
        view is HorizontalGridView && view.contentDescription == "On air now" -> view.childCount
        view is ViewGroup -> (0 until view.childCount).sumOf { onAir(view.getChildAt(it)) }
        else -> 0
    }
}
