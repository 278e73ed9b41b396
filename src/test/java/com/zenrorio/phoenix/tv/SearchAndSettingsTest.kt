package com.zenrorio.phoenix.tv

import android.content.Intent
import com.zenrorio.core.drm.DrmInteractor
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.tv.helpers.ErrorsActivity
import com.zenrorio.phoenix.tv.view.autorization.AuthOnlyOttActivity
import com.zenrorio.phoenix.tv.view.autorization.SplashScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.DrmStandIn
import standins.StandInServers
import standins.Tv
import java.nio.file.Path

/** Phoenix's search and settings pages, reached from the main screen's tabs after the sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class SearchAndSettingsTest {

    private lateinit var tv: Tv

    /** The restriction test's PIN is kept in the preferences, which outlive the test's app: it is turned off again. */
    @After
    fun stopApp() {
        App.settingsRepository.isPinActive = false
        DrmInteractor.instance.logout().blockingAwait()
        DrmStandIn.resetState()
        Tv.turnOff()
    }

    /** Waits up to [seconds] seconds of app time for [shown], and returns the screen. */
    private fun waitFor(seconds: Int, shown: (String) -> Boolean): String {
        var screen = tv.show("wait")
        for (i in 0 until seconds) {
            if (shown(screen)) break
            tv.step("wait:1")
            screen = tv.show("wait")
        }
        return screen
    }

    /** The focused view's line of the screen. */
    private fun focus() = tv.show("focus").lines().last { it.startsWith("focus:") }

    /** Presses [key], then the opposite key, until the view [id] has the focus. */
    private fun moveTo(id: String, key: String, back: String) {
        for (k in listOf(key, back)) for (i in 0 until 6) if (!focus().contains("#$id ")) tv.step(k)
        assertTrue(focus(), focus().contains("#$id "))
    }

    /** Signs in from the splash (the connection check's first ping may meet its error screen) and moves right to the tab [tab]. */
    private fun openTab(tab: String) {
        StandInServers.start()
        tv = Tv(Path.of("target/tv-test"))
        tv.start(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        for (i in 0 until 60) {
            val top = tv.top()
            if (top is LeanbackMainActivity && tv.show("main").contains("Выйти из аккаунта 100200300400")) break
            // the error screen's retry, once its button has the focus: its check goes on
            if (top is ErrorsActivity && i % 5 == 0 && focus().contains("#btn_action_1 ")) tv.step("OK")
            // a sign-in page with an empty ID field: one that was just opened
            if (top is AuthOnlyOttActivity && !tv.show("sign-in").contains("\"100200300400\"")) {
                for (step in listOf("text:100200300400", "DOWN", "text:stand-in-pass", "DOWN", "OK")) tv.step(step)
            }
            tv.step("wait:1")
        }
        for (i in 0 until 4) if (!focus().contains("\"$tab\"")) tv.step("RIGHT")
        assertTrue(focus(), focus().contains("\"$tab\""))
    }

    @Test
    fun `typed text on the search page lists the matching programmes of the local guide`() {
        openTab("Поиск")
        // down lands on the result grid, BACK there returns to the search field
        for (step in listOf("DOWN", "BACK")) tv.step(step)
        assertTrue(focus(), focus().contains("#et_fragment_search"))
        tv.step("text:Ocean")
        // the programmes' row of the result grid, headed with their count, with its cards laid out; DOWN reaches the first card
        val found = Regex("#header \"Передачи \\((\\d+)\\)\"").find(waitFor(90) { it.contains("#row_content \"Передачи (") })
        assertTrue(found != null && found.groupValues[1].toInt() > 0)
        tv.step("DOWN")
        // the focused card, and its title on the line below it
        val lines = waitFor(10) { it.contains("ProgramImageCardView [focused]") }.lines()
        val card = lines.indexOfFirst { it.contains("ProgramImageCardView [focused]") }
        assertTrue(card >= 0 && lines[card + 1].contains("#title_text \"Deep Ocean\""))
    }

    @Test
    fun `the restriction page turns the PIN on with a new PIN and the about page shows the version`() {
        openTab("Настройки")
        // from the profile's rows left to the groups, down to the restrictions, right to the PIN switch
        for (step in listOf("DOWN", "LEFT", "DOWN", "RIGHT", "OK")) tv.step(step)
        // the new PIN and its repeat, then the dialog's OK
        moveTo("pin", "DOWN", "UP")
        tv.step("text:1111")
        moveTo("repeat_pin", "DOWN", "UP")
        tv.step("text:1111")
        moveTo("btn_ok", "UP", "DOWN")
        tv.step("OK")
        assertTrue(App.settingsRepository.isPinActive)
        assertEquals("1111", App.settingsRepository.currentPin)
        for (step in listOf("LEFT", "DOWN")) tv.step(step)
        assertTrue(waitFor(10) { it.contains("\"2.2.439\"") }.contains("#setting_name \"Версия\""))
    }

    @Test
    fun `the settings' sign-out dialog signs the account out and opens the sign-in`() {
        openTab("Настройки")
        for (step in listOf("DOWN", "OK")) tv.step(step)
        // the dialog's sign-in button is focused first, the sign-out below it
        moveTo("positive", "DOWN", "UP")
        tv.step("OK")
        waitFor(30) { tv.top() is AuthOnlyOttActivity }
        assertTrue(tv.top() is AuthOnlyOttActivity)
        assertFalse(DrmInteractor.instance.isAuthorized)
    }
}
