/*
 * Runs the whole app on a simulated TV through Tv, with HTTP servers started once for the class
 * before the Application builds its clients. Each player test opens a channel by the launcher's
 * deep link and waits for ActivityPlayer. It then checks the stream URL the video player got, the
 * views shown or the player's state. Sign-in, where a test needs it, goes through DrmInteractor
 * with the account's login and password. After each test the app is turned off and the DRM host is
 * reset, and one test calls StreamingConfigBuilderImpl directly under another default locale.
 */
package player

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.helpers.StreamingConfigBuilderImpl
import com.zenrorio.feature.player.pages.tv.PlayerTvFragment
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.videoplayer.common.VideoRatio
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
import org.robolectric.annotation.Config
import player.PlayerVodTest.Companion.streamOf
import standins.DrmStandIn
import standins.StandInServers
import standins.Tv
import java.nio.file.Path
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Locale
import app.epg2.EpgRepository
import app.player.launch.PlayerLauncher

/**
 * Live TV as the launcher opens a channel's deep link (through the start's channel list to ActivityPlayer's TV player):
 * the live stream, start-over and catch-up go to the video player, an unheld package's channel is refused with its offer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class PlayerTvTest {
    companion object {
        /** Before the Application builds its HTTP clients, so that they trust the stand-ins. */
        @BeforeClass
        @JvmStatic
        fun servers() {
            StandInServers.start()
        }

        /**
         * The base of every expected stream URL; the channel's path follows it.
         */
        const val STREAMS = "https://cs1.ott.operator.example/streams"
    }

    private val tv = Tv(Path.of("target/tv-test"))

    @After
    fun stopApp() {
        Tv.turnOff()
        // Resets the DRM host so that a sign-in does not carry into the next test.
        DrmStandIn.resetState()
    }

    private fun signIn() = runBlocking {
        // Looked up from Koin; initDrm runs before the sign-in by login and password.
        val drm = get<DrmInteractor>(DrmInteractor::class.java)
        drm.initDrm()
        drm.suspAuthWithLoginPass("100200300400", "stand-in-pass")
    }

    /** The app's start loads the channel list; then the channel's link goes through the launcher to the player. */
    private fun openChannel(id: String): Activity {
        openLink(id)
        // Waits up to 40 seconds for ActivityPlayer to be on top, then three more seconds before
        // the check.
        for (second in 1..40) if (tv.top() !is ActivityPlayer) tv.waitSeconds(1)
        tv.waitSeconds(3)
        assertEquals(ActivityPlayer::class.java, tv.top()?.javaClass)
        return tv.top()!!
    }

    private fun openLink(id: String) {
        tv.launch(5)
        // the link finds the channel in the deep link's list (CategoryManager) and the player's, which the start loads (and
        // reloads after a sign-in); on a slow machine that takes longer
        val channels = get<ChannelsProvider>(ChannelsProvider::class.java)
        val linkChannels = get<app.categories.ChannelsProvider>(app.categories.ChannelsProvider::class.java)
        // The link is sent once both lookups find the id, or after 60 seconds at most.
        for (second in 1..60) if (channels.getChannelByMdsId(id) == null || linkChannels.findChannelById(id) == null) tv.waitSeconds(1)
        // The channel's id travels in af_sub1, and deep_link_value names the kind of link.
        tv.step("open:https://zenrorio.example/open?deep_link_value=channel&af_sub1=$id")
    }

    private fun click(player: Activity, id: Int) {
        player.findViewById<View>(id).performClick()
        // Two seconds let the click take effect before the test reads the screen.
        tv.waitSeconds(2)
    }

    @Test
    fun `a channel's deep link plays its live stream with the controls`() {
        val player = openChannel("101")
        // Without a sign-in the live stream is the channel's index.m3u8, possibly with more after
        // it.
        assertTrue(streamOf(player).startsWith("$STREAMS/ch101/index.m3u8"))
        assertTrue(listOf(R.id.seek_bar, R.id.replay, R.id.audioTracks, R.id.subtitles, R.id.quality, R.id.ratio).all { player.findViewById<View>(it).isShown })
    }

    @Test
    fun `start-over and a past programme play from the channel's catch-up stream`() {
        signIn()
        val player = openChannel("101")
        // The replay button starts the programme over from the catch-up stream, with a start time
        // in the URL.
        click(player, R.id.replay)
        val startOver = streamOf(player)
        assertTrue(startOver.startsWith("$STREAMS/ch101/catchup.m3u8&startTime="))
        // the programme that ends last before yesterday's midnight, in the stand-in's schedule of channel 101
        val midnight = Instant.now().truncatedTo(ChronoUnit.DAYS).minus(1, ChronoUnit.DAYS)
        // The slots below are counted from here, two days before yesterday's midnight, in the
        // cycle 30, 90, 50, 40, 60 minutes, which sums to 270.
        var start = midnight.minus(2, ChronoUnit.DAYS)
        val slots = longArrayOf(30, 90, 50, 40, 60)
        var i = 0
        // Moves on while the next programme also ends before midnight, so the loop stops on the
        // last programme that does. The 2,880 minutes hold ten cycles plus 180 minutes, and the
        // slots in that last cycle end at 30, 120, 170 and 210 minutes. The chosen programme is
        // therefore the 50-minute slot starting 2,820 minutes in, which ends ten minutes before
        // midnight.
        while (start.plus(slots[i % 5] + slots[(i + 1) % 5], ChronoUnit.MINUTES) < midnight) start = start.plus(slots[i++ % 5], ChronoUnit.MINUTES)
        // A programme's id is the channel id and the programme's start in epoch minutes.
        val event = runBlocking { get<EpgRepository>(EpgRepository::class.java).getProgramById("101-" + start.epochSecond / 60) }
        PlayerLauncher(player).playReplay(event, null)
        tv.waitSeconds(3)
        val catchUp = streamOf(tv.top())
        // The past programme also plays from the catch-up stream, but with a URL that differs from
        // start-over's.
        assertTrue(catchUp.startsWith("$STREAMS/ch101/catchup.m3u8&startTime=") && catchUp != startOver)
    }

    @Test
    fun `the catch-up stream's times are written in plain digits whatever the device's language`() {
        val language = Locale.getDefault()
        // The default locale is changed for this call only and restored in finally, so later tests
        // keep the original.
        Locale.setDefault(Locale("ar"))
        try {
            // The two times are 3,600,000 ms, one hour, apart, and the URL must show them as
            // 20:00:00 and 21:00:00 in plain digits.
            val config = StreamingConfigBuilderImpl().createCatchUpConfig(
                1_767_297_600_000, 1_767_301_200_000, 0, "$STREAMS/ch101/catchup.m3u8", false, null, null
            )
            assertEquals("$STREAMS/ch101/catchup.m3u8&startTime=01/01/2026T20:00:00&endTime=01/01/2026T21:00:00", config.streamUrl)
        } finally {
            Locale.setDefault(language)
        }
    }

    @Test
    fun `a channel of a package the account doesn't hold is refused with the buy offer`() {
        signIn()
        val player = openChannel("104")
        // After sign-in, channel 104 shows the need_subscription text on the background together
        // with the buy action.
        assertEquals(player.getString(R.string.need_subscription), player.findViewById<TextView>(R.id.background_text).text.toString())
        assertTrue(player.findViewById<View>(R.id.buyAction).isShown)
    }

    @Test
    fun `the menu opens the aspect ratio, audio track, subtitle and quality choices`() {
        val player = openChannel("101")
        // The overlays are the child fragments of the fragment in R.id.frame.
        val overlays = (player as FragmentActivity).supportFragmentManager.findFragmentById(R.id.frame)!!.childFragmentManager
        fun shown() = overlays.fragments.map { it.javaClass.simpleName }
        click(player, R.id.ratio)
        // The ratio button opens RatioControlFragment alone, and picking the wide ratio closes it.
        assertEquals(listOf("RatioControlFragment"), shown())
        click(player, R.id.onairtv_ratio_wide)
        assertEquals(emptyList<String>(), shown())
        for ((id, choice) in listOf(R.id.audioTracks to "AudioTracksControlFragment", R.id.subtitles to "SubtitlesControlFragment", R.id.quality to "QualityControlFragment")) {
            click(player, id)
            // These choices are only checked to be among the overlays; all dialog overlays are
            // then dismissed, so the next click starts with none open.
            assertTrue(shown().contains(choice))
            overlays.fragments.filterIsInstance<DialogFragment>().forEach { it.dismiss() }
        }
    }

    @Test
    fun `the aspect ratio choice takes the focus and sets 16 to 9 on the player`() {
        val player = openChannel("101")
        val fragment = (player as FragmentActivity).supportFragmentManager.findFragmentById(R.id.frame) as PlayerTvFragment
        // Robolectric's activity keeps its own current focus, so the window's focused view is asked
        fun focused() = player.window.decorView.findFocus()?.id
        click(player, R.id.ratio)
        // The ratio choice opens with focus on its auto option, and four DOWN presses reach the
        // wide option.
        assertEquals(R.id.onairtv_ratio_auto, focused())
        repeat(4) { tv.step("DOWN") }
        assertEquals(R.id.onairtv_ratio_wide, focused())
        tv.step("OK")
        // OK closes the overlay and leaves the player on 16:9.
        assertEquals(null, fragment.childFragmentManager.findFragmentById(R.id.overlay))
        assertEquals(VideoRatio.SURFACE_16_9, fragment.playerManager.playerParams.currentRatio)
    }

    @Test
    fun `a key after the controls hide shows them again`() {
        val player = openChannel("101")
        val controls = player.findViewById<View>(R.id.manage_vertical_grid)
        // Waits up to 15 seconds for the controls to hide by themselves; a DOWN key must then show
        // them within five.
        for (second in 1..15) if (controls.isShown) tv.waitSeconds(1)
        assertTrue(!controls.isShown)
        tv.step("DOWN")
        for (second in 1..5) if (!controls.isShown) tv.waitSeconds(1)
        assertTrue(controls.isShown)
    }

    @Test
    fun `a blacked-out programme shows the blackout message`() {
        // Channel 107's programme is blacked out, and since the message may appear only after the
        // player opens, it is polled for up to ten seconds.
        val player = openChannel("107")
        val message = player.findViewById<TextView>(R.id.background_text)
        for (second in 1..10) if (!message.isShown) tv.waitSeconds(1)
        assertEquals(player.getString(R.string.blackout_text), message.text.toString())
    }
}
