package com.zenrorio.phoenix.tv

import android.content.Intent
import android.view.View
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import com.zenrorio.core.drm.DrmInteractor
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.phoenix.tv.helpers.ErrorsActivity
import com.zenrorio.phoenix.tv.view.autorization.AuthOnlyOttActivity
import com.zenrorio.phoenix.tv.view.autorization.SplashScreenActivity
import com.zenrorio.phoenix.tv.view.recommendation.ProgramImageCardView
import com.zenrorio.videoplayer.VlcVideoPlayer
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.videolan.libvlc.MediaPlayer
import standins.DrmStandIn
import standins.StandInServers
import standins.Tv
import java.nio.file.Path
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Phoenix's search (its results and a result's catch-up) and settings pages, reached from the main screen's tabs after the sign-in. */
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

    private fun focused(): View? = tv.top()?.window?.decorView?.findFocus()

    /** The programme of the focused card when it is the first card of the search results' programmes row, else null. */
    private fun firstResult(): EpgEvent? {
        var card: View = focused() as? ProgramImageCardView ?: return null
        while (card.parent !is HorizontalGridView) card = card.parent as? View ?: return null
        val row = card.parent as HorizontalGridView
        return ((row.getChildViewHolder(card) as ItemBridgeAdapter.ViewHolder).item as? EpgEvent)?.takeIf { row.getChildAdapterPosition(card) == 0 }
    }

    /**
     * Types [text] on the search page once the local guide holds past programmes that match it (the full guide's update,
     * half a minute after the start), waits for the results' programmes row and brings the focus to its first card; a
     * refresh of the results (the channels' update searches again) can hand the focus to the search field or the tabs,
     * and an update that resets the pages clears the field, which is typed again.
     */
    private fun searchFirstResult(text: String): Pair<String, EpgEvent?> {
        openTab("Поиск")
        // down lands on the result grid, BACK there returns to the search field
        for (step in listOf("DOWN", "BACK")) tv.step(step)
        assertTrue(focus(), focus().contains("#et_fragment_search"))
        val past = { App.appDatabase.search(text, false).subscribeOn(Schedulers.io()).blockingGet()?.component2().orEmpty().any { it.getEndTime()!! < System.currentTimeMillis() } }
        for (i in 0 until 90) if (!past()) tv.step("wait:1")
        var screen = ""
        for (i in 0 until 60) {
            if (firstResult() != null) break
            val now = focus()
            val tab = listOf("Рекомендации", "ТВ", "Поиск", "Настройки").indexOfFirst { now.contains("\"$it\"") }
            if (now.contains("#et_fragment_search") && !now.contains("\"$text\"")) {
                // an empty field: at first, or after the channels' update has cleared the search page
                tv.step("text:$text")
                screen = waitFor(60) { it.contains("#row_content \"Передачи (") }
            } else {
                // BACK from the grid without results returns to the field
                tv.step(if (focused() is ProgramImageCardView) "LEFT" else if (now.contains("#mgrid ")) "BACK" else if (tab in 0..1) "RIGHT" else if (tab == 3) "LEFT" else "DOWN")
            }
        }
        return screen to firstResult()
    }

    @Test
    fun `typed text on the search page lists the matching programmes of the local guide`() {
        val (screen, first) = searchFirstResult("Ocean")
        // the programmes' row of the result grid, headed with their count; its first card is focused and shows its title
        val found = Regex("#header \"Передачи \\((\\d+)\\)\"").find(screen)
        assertTrue(screen, found != null && found.groupValues[1].toInt() > 0)
        assertEquals("Deep Ocean", first?.getName())
        val lines = tv.show("result").lines()
        val card = lines.indexOfFirst { it.contains("ProgramImageCardView [focused]") }
        // a programme on air now is titled with its start time
        assertTrue(card >= 0 && Regex("#title_text \"(\\d\\d:\\d\\d )?Deep Ocean\"").containsMatchIn(lines[card + 1]))
    }

    @Test
    fun `OK on a past programme of the search results plays its catch-up`() {
        // the first card is the earliest programme found, days ago
        val event = searchFirstResult("Ocean").second
        assertTrue(event != null && event.getEndTime() < System.currentTimeMillis())
        tv.step("OK")
        val start = SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(event!!.getStartTime())
        val expected = "/streams/ch101/catchup.m3u8&startTime=$start&"
        val stream = { (VlcVideoPlayer::class.java.getDeclaredField("sVlcPlayer").apply { isAccessible = true }.get(null) as MediaPlayer?)?.media?.uri ?: "" }
        for (i in 0 until 30) if (!stream().contains(expected)) tv.step("wait:1")
        assertTrue(stream(), stream().contains(expected))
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
