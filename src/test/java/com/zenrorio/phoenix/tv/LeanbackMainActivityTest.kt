package com.zenrorio.phoenix.tv

import android.content.Intent
import com.zenrorio.core.drm.DrmInteractor
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.FullEpgUpdateService
import com.zenrorio.phoenix.tv.helpers.ErrorsActivity
import com.zenrorio.phoenix.tv.view.autorization.AuthOnlyOttActivity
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
import io.reactivex.schedulers.Schedulers
import androidx.fragment.app.FragmentActivity
import com.zenrorio.phoenix.tv.view.player.PlayerFragment2
import com.zenrorio.videoplayer.VlcVideoPlayer
import org.videolan.libvlc.MediaPlayer
import standins.DrmStandIn
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/** Phoenix's main screen, reached as the program reaches it: the splash, the connection check and the sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class LeanbackMainActivityTest {

    private lateinit var tv: Tv

    /** The app's Application starts Koin, which the next test starts afresh; the account signs out. */
    @After
    fun stopApp() {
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

    /** From the splash to the main screen, signed in with the stand-ins' account. */
    private fun signIn(): String {
        StandInServers.start()
        tv = Tv(Path.of("target/tv-test"))
        tv.start(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        // the connection check's first ping may meet its error screen, whose retry goes on
        waitFor(15) { tv.top() is AuthOnlyOttActivity || tv.top() is ErrorsActivity }
        if (tv.top() is ErrorsActivity) tv.step("OK")
        waitFor(15) { tv.top() is AuthOnlyOttActivity }
        for (step in listOf("text:100200300400", "DOWN", "text:stand-in-pass", "DOWN", "OK")) tv.step(step)
        val screen = waitFor(20) { tv.top() is LeanbackMainActivity && it.contains("Выйти из аккаунта 100200300400") }
        assertTrue(tv.top() is LeanbackMainActivity)
        return screen
    }

    @Test
    fun `signing in with the remote opens the main screen's tabs and the account's settings`() {
        val screen = signIn()
        for (tab in listOf("\"Рекомендации\"", "\"ТВ\"", "\"Поиск\"", "\"Настройки\"")) assertTrue(tab, screen.contains(tab))
        assertTrue(screen.contains("Выйти из аккаунта 100200300400"))
    }

    @Test
    fun `the recommendations tab shows its rows`() {
        val screen = signIn().let { waitFor(20) { it.contains("\"Рекомендуем\"") } }
        assertTrue(screen.contains("\"Рекомендуем\""))
    }

    @Test
    fun `the TV guide lists the content server's categories and the first one's channels with their programme on air`() {
        signIn()
        val screen = waitFor(20) { it.contains("\"Sport\"") && it.contains("\"First Stream\"") }
        for (category in listOf("\"General\"", "\"News\"", "\"Kids\"", "\"Movies\"", "\"Sport\"")) assertTrue(category, screen.contains(category))
        assertTrue(screen.contains("#tv_current_program \""))
    }

    @Test
    fun `the full EPG update that the main screen starts stores the coming day's programmes`() {
        signIn()
        // Sport Live, whose programmes no screen has asked for: only the full update loads its day ahead
        val later = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(12)
        val stored = { App.appDatabase.getPgrogrammsForchannelId(105).subscribeOn(Schedulers.io()).blockingGet().count { it.getStartTime()!! > later } }
        for (i in 0 until 60) if (!FullEpgUpdateService.running || stored() == 0) tv.step("wait:1")
        assertTrue(FullEpgUpdateService.running && stored() > 0)
    }

    /** The focused view's line of the screen and the two below it (an item's texts). */
    private fun focusedItem(screen: String): String {
        val lines = screen.lines()
        val at = lines.indexOfFirst { it.contains("[focused]") }
        return if (at < 0) "" else lines.subList(at, minOf(at + 3, lines.size)).joinToString("\n")
    }

    /** The stream that the player last handed to libVLC (the stand-in's media), or null. */
    private fun playedStream(): String? {
        val player = VlcVideoPlayer::class.java.getDeclaredField("sVlcPlayer").apply { isAccessible = true }.get(null) as MediaPlayer?
        return player?.media?.uri
    }

    @Test
    fun `OK on a channel of the TV guide plays the channel's stream in the player`() {
        signIn()
        tv.step("RIGHT")
        waitFor(20) { it.contains("\"First Stream\"") }
        // down from the tab to the categories, right to the first channel, each once the focus is there
        tv.step("DOWN")
        waitFor(20) { focusedItem(it).contains("\"General\"") }
        tv.step("RIGHT")
        val guide = waitFor(20) { focusedItem(it).contains("\"First Stream\"") }
        // the programme on air that the guide shows for the channel, written as the player's panel writes it
        val onAir = Regex("\"First Stream\".*\\n.*#tv_current_program_start_time \"([^\"]*)\".*\\n.*#tv_current_program \"([^\"]*)\"").find(guide)!!.groupValues.let { "${it[1]} ${it[2]}" }
        tv.step("OK")
        val player = { (tv.top() as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<PlayerFragment2>().firstOrNull() }
        for (i in 0 until 30) if (player() == null || playedStream() == null) tv.step("wait:1")
        assertTrue(player() != null)
        assertTrue(playedStream(), playedStream()!!.endsWith("/streams/ch101/index.m3u8"))
        // the player's panel shows that programme, and still does 10 s later
        assertTrue(onAir, tv.show("player").contains("#tv_program_title \"$onAir\""))
        tv.step("wait:10")
        assertTrue(onAir, tv.show("player").contains("#tv_program_title \"$onAir\""))
    }
}
