package com.zenrorio.feature.connection

import com.zenrorio.feature.main.ActivityMain
import java.nio.file.Path
import org.junit.Assert.assertEquals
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
    fun tearDown() = stopKoin()

    @Test
    fun `the launcher checks the connection and the DRM session and opens the main screen`() {
        val tv = Tv(Path.of("target/tv-test"))
        tv.launch(5)

        assertEquals(ActivityMain::class.java, tv.top()?.javaClass)
    }
}
