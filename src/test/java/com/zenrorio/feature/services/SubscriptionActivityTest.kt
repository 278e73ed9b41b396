package com.zenrorio.feature.services

import android.content.Intent
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standins.StandInServers
import standins.Tv

/** The subscriptions screen, as the services deep link opens it, lists the stand-in's packages by their state. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SubscriptionActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() {
            StandInServers.start()
        }
    }

    // The manifest's App starts Koin; the next test's App starts it again.
    @After
    fun stopKoin() = org.koin.core.context.stopKoin()

    @Test
    fun listsHeldAndOtherPackages() {
        val tv = Tv(Path.of("target/tv-test"))
        tv.start(Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity::class.java))
        tv.step("wait:3")
        val screen = tv.show("subscriptions")

        // Cinema is not held: an inactive subscription with its offer; Basic, which the account holds, is active.
        val inactive = screen.indexOf("\"Неактивные подписки\"")
        val active = screen.indexOf("\"Активные подписки\"")
        assertTrue(screen, inactive in 0 until screen.indexOf("\"Cinema\""))
        assertTrue(screen, screen.indexOf("\"Cinema\"") < active && active < screen.indexOf("\"Basic\""))
    }
}
