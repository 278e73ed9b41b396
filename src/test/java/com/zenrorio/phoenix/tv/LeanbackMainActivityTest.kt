package com.zenrorio.phoenix.tv

import android.content.Intent
import com.zenrorio.core.drm.DrmInteractor
import com.zenrorio.phoenix.tv.helpers.ErrorsActivity
import com.zenrorio.phoenix.tv.view.autorization.SplashScreenActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.StandInServers
import standins.Tv
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class LeanbackMainActivityTest {

    /** The app's Application starts Koin, which the next test starts afresh. */
    @After
    fun stopApp() = stopKoin()

    @Test
    fun `signing in with the remote opens the main screen's tabs and the account's settings`() {
        StandInServers.start()
        val tv = Tv(Path.of("target/tv-test"))
        tv.start(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        tv.step("wait:3")
        // the connection check's error screen offers its retry
        if (tv.top() is ErrorsActivity) listOf("OK", "wait:3").forEach(tv::step)
        for (step in listOf("text:100200300400", "DOWN", "text:stand-in-pass", "DOWN", "OK", "wait:5")) tv.step(step)

        val screen = tv.show("main")
        assertTrue(tv.top() is LeanbackMainActivity)
        for (tab in listOf("\"Рекомендации\"", "\"ТВ\"", "\"Поиск\"", "\"Настройки\"")) assertTrue(tab, screen.contains(tab))
        assertTrue(screen.contains("Выйти из аккаунта 100200300400"))
        DrmInteractor.instance.logout().blockingAwait()
    }
}
