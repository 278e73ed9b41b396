/*
 * Robolectric tests of the VOD player. play builds a configuration with PlayerConfigFactory,
 * prepares it with PlayerPrepareUtil, packs the result into an ActivityPlayer Intent and starts it
 * on the Tv. The companion's helpers use reflection on the fragment in R.id.frame to read the
 * stream URL and the ExoPlayer that the player was given. Every test starts StandInServers first,
 * and the film tests sign in through the Koin DrmInteractor before calling play. stopApp clears Tv
 * and DrmStandIn after each test, and all waits are one-second tv.waitSeconds polls.
 */
package player

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.player.AbstractPlayerFragmentFactory
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.player.model.ActivityPlayerPayload
import com.zenrorio.videoplayer.BaseVideoPlayer
import com.zenrorio.exovideoplayer.ExoVideoPlayer
import com.google.android.exoplayer2.ExoPlayer
import com.zenrorio.feature.player.pages.quality.QualityControlFragment
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import domain.playback.PlayerConfigFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.DrmStandIn
import standins.StandInServers
import standins.Tv
import java.nio.file.Path

/**
 * The player as the content card opens it (a Watch configuration through PlayerPrepareUtil to ActivityPlayer): the
 * trailer's stream, and after the app's own sign-in the film's, goes to the video player, which plays the content stand-in's playlist.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class PlayerVodTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns null, starting nothing, when prepareStreamObject gives null; otherwise it returns
     * the top activity after at most ten one-second polls, even if no stream arrived.
     */
    private fun play(tv: Tv, trailer: Boolean, url: String, id: String): Activity? {
        val config = PlayerConfigFactory.createPlayerConfiguration(trailer, url, null, 0, id, id, null, emptyList(), 7080L)
        val data = PlayerPrepareUtil(app).prepareStreamObject(config.playerConfiguration) ?: return null
        tv.start(Intent(app, ActivityPlayer::class.java).putExtras(ActivityPlayer.toBundle(ActivityPlayerPayload.ActivityPlayerPayloadVOD(data))))
        // until the video player has the stream (a trailer's screen closes when its minute ends)
        for (second in 1..10) if (runCatching { streamOf(tv.top()) }.getOrNull().isNullOrEmpty()) tv.waitSeconds(1) else break
        // In the loop above, a throwing streamOf counted as empty: the top was not a
        // FragmentActivity yet, there was no fragment, or the URL was null. So callers still have
        // to check what comes back.
        return tv.top()
    }

    /**
     * Both helpers cast to FragmentActivity, so a null or any other activity throws. They then
     * call getVideoPlayer, declared on AbstractPlayerFragmentFactory, on the fragment in
     * R.id.frame with the access check lifted.
     */
    companion object {
        /** The stream that the screen's video player was handed. */
        fun streamOf(activity: Activity?): String {
            val fragment = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.frame)
            val player = AbstractPlayerFragmentFactory::class.java.getDeclaredMethod("getVideoPlayer").apply { isAccessible = true }.invoke(fragment)
            // getDeclaredMethod finds only what BaseVideoPlayer itself declares; a null URL fails
            // the String cast instead of returning null.
            return BaseVideoPlayer::class.java.getDeclaredMethod("getStreamUrl").apply { isAccessible = true }.invoke(player) as String
        }

        /** The ExoPlayer inside the screen's video player. */
        fun exoOf(activity: Activity?): ExoPlayer {
            val fragment = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.frame)
            val player = AbstractPlayerFragmentFactory::class.java.getDeclaredMethod("getVideoPlayer").apply { isAccessible = true }.invoke(fragment)
            // Field.get throws IllegalArgumentException when the video player is not an
            // ExoVideoPlayer.
            return ExoVideoPlayer::class.java.getDeclaredField("player").apply { isAccessible = true }.get(player) as ExoPlayer
        }
    }

    @After
    fun stopApp() {
        Tv.turnOff()
        DrmStandIn.resetState()
    }

    @Test
    fun trailerStreamGoesToThePlayer() {
        StandInServers.start()
        val activity = play(Tv(Path.of("target/tv")), true, "https://cs1.ott.operator.example/streams/m-1/trailer.m3u8", "m-1")
        // startsWith lets the player's URL carry anything appended to the given one.
        assertTrue(streamOf(activity).startsWith("https://cs1.ott.operator.example/streams/m-1/trailer.m3u8"))
    }

    @Test
    fun signedInFilmStreamGoesToThePlayer() {
        StandInServers.start()
        val tv = Tv(Path.of("target/tv"))
        val film = "https://cs1.ott.operator.example/streams/m-5/index.m3u8"
        val drm = get<DrmInteractor>(DrmInteractor::class.java)
        // runBlocking makes initDrm, and then the sign-in, complete before play runs.
        runBlocking {
            drm.initDrm()
            drm.suspAuthWithLoginPass("100200300400", "stand-in-pass")
        }
        val activity = play(tv, false, film, "m-5")
        // The !! fails when play returned null; the class check catches a screen that closed or
        // was replaced while waiting.
        assertEquals(ActivityPlayer::class.java, activity!!.javaClass)
        assertTrue(streamOf(activity).startsWith(film))
        assertTrue(listOf(R.id.audioTracks, R.id.subtitles, R.id.quality, R.id.ratio).all { activity.findViewById<View>(it) != null })
        // the stand-in's playlist loads: the player knows the film's 6720 seconds and plays
        val exo = exoOf(activity)
        // The loop never breaks: once both conditions hold, the remaining rounds skip the wait, so
        // it waits at most 30 seconds. ExoPlayer gives the duration in milliseconds.
        for (second in 1..30) if (exo.duration != 6_720_000L || !exo.isPlaying) tv.waitSeconds(1)
        assertEquals(6_720_000L, exo.duration)
        assertTrue(exo.isPlaying)
    }

    @Test
    fun theQualityPageListsTheStreamsQualitiesAndPlaysTheChosenOne() {
        StandInServers.start()
        val tv = Tv(Path.of("target/tv"))
        val drm = get<DrmInteractor>(DrmInteractor::class.java)
        runBlocking {
            drm.initDrm()
            drm.suspAuthWithLoginPass("100200300400", "stand-in-pass")
        }
        val activity = play(tv, false, "https://cs1.ott.operator.example/streams/m-5/index.m3u8", "m-5") as FragmentActivity
        val exo = exoOf(activity)
        for (second in 1..30) if (!exo.isPlaying) tv.waitSeconds(1)
        // The quality page is added to the player fragment's child fragment manager, not to the
        // activity's.
        val overlays = activity.supportFragmentManager.findFragmentById(R.id.frame)!!.childFragmentManager
        activity.findViewById<View>(R.id.quality).performClick()
        for (second in 1..10) if (overlays.fragments.none { it is QualityControlFragment }) tv.waitSeconds(1)
        val buttons = overlays.fragments.filterIsInstance<QualityControlFragment>().single().requireView().findViewById<ViewGroup>(R.id.quality_button_container)
        // associateBy keeps the buttons' layout order, which drop(1) below relies on. A child that
        // is not a TextView throws, and buttons with equal text keep only the last one.
        val choices = buttons.children.associateBy { (it as TextView).text.toString() }
        // automatic, then the playlist's two qualities
        assertEquals(setOf("720p", "1080p"), choices.keys.drop(1).toSet())
        choices.getValue("720p").performClick()
        // Polls until the choice shows up as a track selection override.
        for (second in 1..10) if (exo.trackSelectionParameters.overrides.isEmpty()) tv.waitSeconds(1)
        val chosen = exo.trackSelectionParameters.overrides.values.single()
        assertEquals(720, chosen.mediaTrackGroup.getFormat(chosen.trackIndices.single()).height)
    }
}
