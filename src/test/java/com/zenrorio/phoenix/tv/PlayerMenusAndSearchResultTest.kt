package com.zenrorio.phoenix.tv

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.zenrorio.core.drm.DrmInteractor
import com.zenrorio.phoenix.tv.helpers.ErrorsActivity
import com.zenrorio.phoenix.tv.view.autorization.AuthOnlyOttActivity
import com.zenrorio.phoenix.tv.view.autorization.SplashScreenActivity
import com.zenrorio.phoenix.tv.view.player.PlayerControlRowViewContainer
import com.zenrorio.phoenix.tv.view.player.PlayerFragment2
import com.zenrorio.phoenix.tv.view.player.QualityControlFragment
import com.zenrorio.phoenix.tv.view.recommendation.ProgramImageCardView
import com.zenrorio.tricoloronline.R
import com.zenrorio.videoplayer.VlcVideoPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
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

/** Phoenix's player menus (ratio, quality), reached from the controls. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class PlayerMenusAndSearchResultTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() {
            StandInServers.start()
        }
    }

    private lateinit var tv: Tv

    /** libVLC's player is one for the process: the quality test's choice goes back to automatic. */
    @After
    fun stopApp() {
        vlc()?.setAutoMode()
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

    private fun focused(): View? = tv.top()?.window?.decorView?.findFocus()

    /** The focused view's line of the screen and the two below it (an item's texts). */
    private fun focusedItem(screen: String): String {
        val lines = screen.lines()
        val at = lines.indexOfFirst { it.contains("[focused]") }
        return if (at < 0) "" else lines.subList(at, minOf(at + 3, lines.size)).joinToString("\n")
    }

    /** The focused view's line of the screen. */
    private fun focusLine() = tv.show("focus").lines().last { it.startsWith("focus:") }

    /** Signs in from the splash (one retry for each error screen of the check) and moves right to the tab [tab]. */
    private fun openTab(tab: String) {
        tv = Tv(Path.of("target/tv-test"))
        tv.start(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
        var retried: Any? = null
        for (i in 0 until 60) {
            val top = tv.top()
            if (top is LeanbackMainActivity && tv.show("main").contains("Выйти из аккаунта 100200300400")) break
            if (top is ErrorsActivity && top !== retried) tv.step("OK").also { retried = top }
            if (top is AuthOnlyOttActivity && !tv.show("sign-in").contains("\"100200300400\"")) {
                for (step in listOf("text:100200300400", "DOWN", "text:stand-in-pass", "DOWN", "OK")) tv.step(step)
            }
            tv.step("wait:1")
        }
        for (i in 0 until 4) if (!focusLine().contains("\"$tab\"")) tv.step("RIGHT")
        assertTrue(focusLine(), focusLine().contains("\"$tab\""))
    }

    private fun player() = (tv.top() as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<PlayerFragment2>().firstOrNull()

    /** The libVLC stand-in's player, which the app's players share. */
    private fun vlc() = VlcVideoPlayer::class.java.getDeclaredField("sVlcPlayer").apply { isAccessible = true }.get(null) as MediaPlayer?

    /** The menu that the player shows over itself, or null. */
    private fun overlay() = (tv.top() as FragmentActivity).supportFragmentManager.findFragmentById(R.id.parental_control_frame)

    /** The focused view's place among the quality menu's buttons, or -1. */
    private fun menuButton(view: View?): Int =
        (overlay() as? QualityControlFragment)?.viewHolder?.qualityButtonContainer?.indexOfChild(view) ?: -1

    /** Waits for [focus] to hold for the focused view, then presses [key]. */
    private fun press(key: String, focus: (View?) -> Boolean) {
        for (i in 0 until 20) if (!focus(focused())) tv.step("wait:1")
        assertTrue(tv.show("focus"), focus(focused()))
        tv.step(key)
    }

    /** Plays the TV guide's first channel, shows the player's controls with OK and moves to their button [id]. */
    private fun openControlsAt(id: Int) {
        openTab("ТВ")
        waitFor(20) { it.contains("\"First Stream\"") }
        tv.step("DOWN")
        waitFor(20) { focusedItem(it).contains("\"General\"") }
        tv.step("RIGHT")
        waitFor(20) { focusedItem(it).contains("\"First Stream\"") }
        tv.step("OK")
        for (i in 0 until 30) if (player() == null || vlc()?.media == null) tv.step("wait:1")
        // the hidden controls hold the focus; OK shows them with the programmes' row, whose programme on air takes the focus
        press("OK") { it is PlayerControlRowViewContainer }
        for (i in 0 until 30) if (focused() !is ProgramImageCardView) tv.step("wait:1")
        // UP reaches the seek bar above the row, and the buttons above it
        for (i in 0 until 3) if ((focused()?.parent as? View)?.id != R.id.details) tv.step("UP")
        assertEquals(tv.show("focus"), R.id.details, (focused()?.parent as? View)?.id)
        val details = focused()!!.parent as ViewGroup
        for (i in 0 until 5) {
            val at = details.indexOfChild(focused())
            val to = details.indexOfChild(details.findViewById(id))
            if (at != to) press(if (at < to) "RIGHT" else "LEFT") { details.indexOfChild(it) == at }
        }
        assertEquals(tv.show("focus"), id, focused()?.id)
    }

    @Test
    fun `the quality menu hands the chosen stream quality to libVLC`() {
        openControlsAt(R.id.quality)
        tv.step("OK")
        // the menu lists automatic first, then the playlist's variants from the highest
        for (i in 0 until 20) if (overlay() !is QualityControlFragment) tv.step("wait:1")
        press("DOWN") { menuButton(it) == 0 }
        press("OK") { menuButton(it) == 1 }
        for (i in 0 until 10) if (overlay() != null) tv.step("wait:1")
        assertNull(overlay())
        val variants = vlc()!!.streamQualities
        assertTrue(variants.size > 1)
        assertEquals(variants.last().toString(), vlc()!!.streamQuality?.toString())
    }

    @Test
    fun `the ratio menu sets the chosen ratio on the player`() {
        openControlsAt(R.id.ratio)
        tv.step("OK")
        // automatic is checked and focused, 16:9 below it
        press("DOWN") { it?.id == R.id.onairtv_ratio_auto }
        press("OK") { it?.id == R.id.onairtv_ratio_wide }
        for (i in 0 until 10) if (overlay() != null) tv.step("wait:1")
        assertNull(overlay())
        val videoPlayer = PlayerFragment2::class.java.getDeclaredField("videoPlayer").apply { isAccessible = true }.get(player()) as VlcVideoPlayer
        assertEquals(VlcVideoPlayer.SURFACE_16_9, videoPlayer.videoRatio)
    }
}
