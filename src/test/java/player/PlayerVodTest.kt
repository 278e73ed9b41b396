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
import com.zenrorio.vod.api.VodGateWay
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.configuration.PlayerConfigurationImpl
import com.zenrorio.feature.player.configuration.PlayerStatisticConfiguration
import com.zenrorio.feature.player.configuration.PlayerUiConfiguration
import com.zenrorio.feature.player.helpers.StreamingConfigBuilderImpl
import com.zenrorio.exovideoplayer.ExoVideoPlayer
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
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
 * trailer's stream, and after the app's own sign-in the film's and an episode's, goes to the video player, which plays
 * the content stand-in's playlist; an episode offers to skip its intro and is followed by the next one at its end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class PlayerVodTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun play(tv: Tv, trailer: Boolean, url: String, id: String): Activity? {
        return play(tv, PlayerConfigFactory.createPlayerConfiguration(trailer, url, null, 0, id, id, null, emptyList(), 7080L).playerConfiguration)
    }

    private fun play(tv: Tv, config: PlayerConfiguration): Activity? {
        val data = PlayerPrepareUtil(app).prepareStreamObject(config) ?: return null
        tv.start(Intent(app, ActivityPlayer::class.java).putExtras(ActivityPlayer.toBundle(ActivityPlayerPayload.ActivityPlayerPayloadVOD(data))))
        tv.waitSeconds(3)
        return tv.top()
    }

    companion object {
        /** The stream that the screen's video player was handed. */
        fun streamOf(activity: Activity?): String {
            val fragment = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.frame)
            val player = AbstractPlayerFragmentFactory::class.java.getDeclaredMethod("getVideoPlayer").apply { isAccessible = true }.invoke(fragment)
            return BaseVideoPlayer::class.java.getDeclaredMethod("getStreamUrl").apply { isAccessible = true }.invoke(player) as String
        }

        /** The media playlist that the screen's ExoPlayer parsed, once it has one (polled for up to ten seconds of app time). */
        fun playlistOf(tv: Tv, activity: Activity?): HlsMediaPlaylist? {
            val fragment = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.frame)
            val video = AbstractPlayerFragmentFactory::class.java.getDeclaredMethod("getVideoPlayer").apply { isAccessible = true }.invoke(fragment)
            val exo = ExoVideoPlayer::class.java.getDeclaredField("player").apply { isAccessible = true }
            repeat(10) {
                val player = exo.get(video) as ExoPlayer?
                (player?.currentManifest as? HlsManifest)?.let { return it.mediaPlaylist }
                tv.waitSeconds(1)
            }
            return null
        }
    }

    @After
    fun stopApp() {
        stopKoin()
        DrmStandIn.resetState()
    }

    /** The app's own sign-in with the stand-in's account. */
    private fun signIn(): DrmInteractor = get<DrmInteractor>(DrmInteractor::class.java).also {
        runBlocking {
            it.initDrm()
            it.suspAuthWithLoginPass("100200300400", "stand-in-pass")
        }
    }

    @Test
    fun episodeOffersToSkipItsIntroAndTheNextEpisodeFollowsAtItsEnd() {
        StandInServers.start()
        val tv = Tv(Path.of("target/tv"))
        val drm = signIn()
        // the serial's actions, as its card loads them: the episode to play, its stream and its intro and credits marks
        val actions = runBlocking { get<VodGateWay>(VodGateWay::class.java).loadActions("s-1", drm.getDomainCode()) }
        fun episodeFrom(second: Int) = PlayerConfigurationImpl(
            StreamingConfigBuilderImpl().createEpisodeStreamConfiguration(streamUrl = actions.streamUrl, startWatchSecond = second,
                streamTimestamps = actions.streamTimestamps.orEmpty().filterNotNull()),
            PlayerUiConfiguration("The Lighthouse Keepers", 1, "The Storm", 1, "", 12, false),
            PlayerStatisticConfiguration(actions.contentId.orEmpty(), "e-1-1-1", "s-1", "s-1"),
        )
        var activity = play(tv, episodeFrom(50))
        assertTrue(streamOf(activity).startsWith("https://cs1.ott.operator.example/streams/e-1-1-1/index.m3u8"))
        val skip = activity!!.findViewById<View>(R.id.button_resp)
        for (i in 0 until 30) if (skip.visibility != View.VISIBLE) tv.waitSeconds(1)
        assertEquals(View.VISIBLE, skip.visibility)
        tv.top()!!.finish()
        tv.waitSeconds(1)
        // near the end the next episode is asked for and handed to the player
        activity = play(tv, episodeFrom(2990))
        for (i in 0 until 60) if (!streamOf(activity).contains("e-1-1-2")) tv.waitSeconds(1)
        assertTrue(streamOf(activity).startsWith("https://cs1.ott.operator.example/streams/e-1-1-2/index.m3u8"))
    }

    @Test
    fun trailerStreamGoesToThePlayer() {
        StandInServers.start()
        val activity = play(Tv(Path.of("target/tv")), true, "https://cs1.ott.operator.example/streams/m-1/trailer.m3u8", "m-1")
        assertTrue(streamOf(activity).startsWith("https://cs1.ott.operator.example/streams/m-1/trailer.m3u8"))
    }

    @Test
    fun signedInFilmStreamGoesToThePlayer() {
        StandInServers.start()
        val tv = Tv(Path.of("target/tv"))
        val film = "https://cs1.ott.operator.example/streams/m-5/index.m3u8"
        signIn()
        val activity = play(tv, false, film, "m-5")
        assertEquals(ActivityPlayer::class.java, activity!!.javaClass)
        assertTrue(streamOf(activity).startsWith(film))
        // the content stand-in's playlist for the film, which the data marks encrypted: four segments over its length, with its key
        val playlist = playlistOf(tv, activity)!!
        assertEquals(4, playlist.segments.size)
        assertEquals(6720_000_000L, playlist.durationUs)
        assertEquals("https://cs1.ott.operator.example/streams/m-5/key", playlist.segments[0].fullSegmentEncryptionKeyUri)
        // the controls: audio, subtitles, quality and aspect ratio (the stand-in serves no stream, so its error may cover them)
        assertTrue(listOf(R.id.audioTracks, R.id.subtitles, R.id.quality, R.id.ratio).all { activity.findViewById<View>(it) != null })
    }
}
