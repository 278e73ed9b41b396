package com.zenrorio.phoenix.tv

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zenrorio.core.drm.DrmInteractor
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.tv.dialog.NotificationDialog
import com.zenrorio.phoenix.tv.helpers.ErrorsActivity
import com.zenrorio.phoenix.tv.view.autorization.AuthOnlyOttActivity
import com.zenrorio.phoenix.tv.view.autorization.SplashScreenActivity
import com.zenrorio.phoenix.tv.view.player.PlayerFragment2
import com.zenrorio.tricoloronline.R
import com.zenrorio.videoplayer.VlcVideoPlayer
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Phoenix's programme card with its reminder, and catch-up from the TV guide. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class ProgrammeCardAndCatchupTest {

    private lateinit var tv: Tv

    @After
    fun stopApp() {
        DrmInteractor.instance.logout().blockingAwait()
        DrmStandIn.resetState()
        Tv.turnOff()
    }

    private fun waitFor(seconds: Int, shown: (String) -> Boolean): String {
        var screen = tv.show("wait")
        for (i in 0 until seconds) {
            if (shown(screen)) break
            tv.step("wait:1")
            screen = tv.show("wait")
        }
        return screen
    }

    /** Signs in from the splash and brings the focus to the TV guide's first channel, or to its programme on air. */
    private fun openGuide(programmes: Boolean = true) {
        StandInServers.start()
        tv = Tv(Path.of("target/tv-test"))
        tv.start(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        waitFor(15) { tv.top() is AuthOnlyOttActivity || tv.top() is ErrorsActivity }
        if (tv.top() is ErrorsActivity) tv.step("OK")
        waitFor(15) { tv.top() is AuthOnlyOttActivity }
        for (step in listOf("text:100200300400", "DOWN", "text:stand-in-pass", "DOWN", "OK")) tv.step(step)
        waitFor(20) { tv.top() is LeanbackMainActivity && it.contains("Выйти из аккаунта 100200300400") }
        tv.step("RIGHT")
        waitFor(20) { it.contains("\"First Stream\"") }
        // down to the categories, right to the first channel, right to its programmes
        for (step in listOf("DOWN", "RIGHT")) tv.step(step)
        if (programmes) tv.step("RIGHT").also { waitFor(20) { it.contains("#tv_time_progress") } }
    }

    private fun focused(): View? = tv.top()?.window?.decorView?.findFocus()

    /** The focused view's line of the screen and the three below it (a programme's name, description and time). */
    private fun focusedItem(screen: String): String {
        val lines = screen.lines()
        val at = lines.indexOfFirst { it.contains("[focused]") }
        return if (at < 0) "" else lines.subList(at, minOf(at + 4, lines.size)).joinToString("\n")
    }

    private fun player() = (tv.top() as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<PlayerFragment2>().firstOrNull()

    private fun playedStream(): String? =
        (VlcVideoPlayer::class.java.getDeclaredField("sVlcPlayer").apply { isAccessible = true }.get(null) as MediaPlayer?)?.media?.uri

    @Test
    fun `the card of a coming programme sets its reminder`() {
        openGuide()
        // two programmes after the one on air: it is still to come, and OK opens its card
        for (step in listOf("DOWN", "DOWN", "OK")) tv.step(step)
        waitFor(20) { it.contains("#content_page_btn_second_action") }
        moveTo(R.id.content_page_btn_second_action, "LEFT")
        tv.step("OK")
        val stored = { App.appDatabase.getNearestNotification().subscribeOn(Schedulers.io()).blockingGet() }
        val screen = waitFor(20) { stored() != null && it.contains("\"Отменить напоминание\" [focused]") }
        assertTrue(screen.contains("\"Отменить напоминание\" [focused]"))
        val reminder = stored()!!
        assertTrue(reminder.startTime > System.currentTimeMillis())
        assertEquals("First Stream", reminder.channelName)
        assertTrue(reminder.title, screen.contains("#tv_tv_card_program_name \"") && screen.contains(reminder.title))
    }

    @Test
    fun `OK on a past programme of the guide plays the channel's catch-up from that programme`() {
        openGuide()
        // up from the programme on air (its time reads "Прошло" in its first half, "Осталось" in its second) to the one
        // before it, again if a refresh of the list puts the focus back
        val onAir = { screen: String -> focusedItem(screen).let { it.contains("Прошло") || it.contains("Осталось") } }
        waitFor(20) { onAir(it) }
        for (i in 0 until 5) if (onAir(tv.show("focus"))) {
            tv.step("UP")
            waitFor(3) { !onAir(it) }
        }
        tv.step("OK")
        for (i in 0 until 30) if (player() == null || playedStream() == null) tv.step("wait:1")
        assertTrue(player() != null)
        assertTrue(playedStream(), playedStream()!!.startsWith("https://cs1.ott.operator.example/streams/ch101/catchup.m3u8&startTime="))
    }

    @Test
    fun `a reminder that falls due shows its dialog, whose watch button plays the channel`() {
        openGuide(false)
        // First Stream's next programme, reminded as the card does, moved to start in two minutes: due (five minutes before)
        val coming = { App.appDatabase.getPgrogrammsForchannelId(101).subscribeOn(Schedulers.io()).blockingGet().firstOrNull { it.getStartTime()!! > System.currentTimeMillis() } }
        for (i in 0 until 30) if (coming() == null) tv.step("wait:1")
        val programme = coming()!!
        val now = System.currentTimeMillis()
        programme.setStartTime(now + 2 * 60 * 1000)
        (tv.top() as LeanbackMainActivity).addNotification(programme)
        // the notification service polls the reminders every 10 s; the main screen shows the reminder's dialog
        val shown = { (LeanbackMainActivity::class.java.getDeclaredField("notificationDialog").apply { isAccessible = true }.get(tv.top()) as NotificationDialog?)?.takeIf { it.isShowing } }
        for (i in 0 until 40) if (shown() == null) tv.step("wait:1")
        val dialog = shown()!!
        assertTrue(dialog.findViewById<TextView>(R.id.title).text.toString(), dialog.findViewById<TextView>(R.id.title).text.contains(programme.getName()!!))
        assertEquals("Смотреть", dialog.findViewById<TextView>(R.id.btn_watch).text.toString())
        // the dialog's buttons take no focus under the test host: the watch button is clicked
        dialog.findViewById<View>(R.id.btn_watch).performClick()
        for (i in 0 until 30) if (player() == null || playedStream() != "https://cs1.ott.operator.example/streams/ch101/index.m3u8") tv.step("wait:1")
        assertTrue(player() != null)
        assertEquals("https://cs1.ott.operator.example/streams/ch101/index.m3u8", playedStream())
    }

    /** Presses [key] until the view with [id] holds the focus. */
    private fun moveTo(id: Int, key: String) {
        for (i in 0 until 6) if (focused()?.id != id) tv.step(key)
        assertEquals(tv.show("focus"), id, focused()?.id)
    }
}
