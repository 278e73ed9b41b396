/*
 * Runs ExoVideoPlayer under Robolectric with three hand-written objects. A logger keeps each
 * message text, a decryptor returns segments unchanged, and a media listener records only mute and
 * unmute. The first test checks that repeated mute calls reach the listener once and that the
 * player writes through the given logger. The second lays out a 1920 by 1080 surface and checks
 * how the crop ratio scales a 2:1 video.
 */
package com.zenrorio.exovideoplayer

import android.app.Application
import android.net.Uri
import android.view.SurfaceView
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import com.zenrorio.exovideoplayer.components.gs.SessionToken
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.SubtitleTrack
import com.zenrorio.videoplayer.core.VideoPlayer
import com.zenrorio.videoplayer.util.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The player engine tells its media listener of sound changes once per change, and logs through the logger it is given. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExoVideoPlayerTest {
    /**
     * Each logged message text, kept whatever its tag or level, so a test can look for one exact
     * message.
     */
    private val logged = mutableListOf<String>()
    /**
     * The listener's sound events, in the order they arrive.
     */
    private val events = mutableListOf<String>()

    /**
     * All six overloads append to logged, so a message at any level lands in the same list.
     */
    private val logger = object : Logger {
        override fun d(tag: String?, message: String?) { logged += "$message" }
        override fun d(tag: String?, message: String?, e: Throwable?) { logged += "$message" }
        override fun e(tag: String?, message: String?) { logged += "$message" }
        override fun e(tag: String?, message: String?, e: Throwable?) { logged += "$message" }
        override fun w(tag: String?, message: String?) { logged += "$message" }
        override fun w(tag: String?, message: String?, e: Throwable?) { logged += "$message" }
    }

    /**
     * Supplies a fixed key, returns each cipher chunk unchanged and does nothing on reset or
     * interrupt. These tests play no media, so the player only needs something it can be built
     * with.
     */
    private val decryptor = object : GsDrmDecryptor {
        override val widevineLicenseUrl = "https://drm.ott.operator.example/widevine"
        override val httpDataSourceHeaders = emptyMap<String, String>()
        override fun downloadKey(keyUrl: String) = ByteArray(16)
        override fun getSessionToken() = SessionToken("token", "value")
        override suspend fun resetSession(contentId: String) {}
        override fun decryptSegment(segmentUri: Uri, key: ByteArray, cipherChunk: ByteArray, iv: ByteArray) = cipherChunk
        override fun interruptDecryption() {}
    }

    /**
     * Only the two sound callbacks record anything, and the rest are empty so the player can call
     * them freely.
     */
    private val mediaListener = object : VideoPlayer.MediaListener {
        override fun onTimeStampReceived(value: Long) {}
        override fun onProgressChanged(position: Int, duration: Int) {}
        override fun onEodReached() {}
        override fun onSoundUnmute() { events += "unmute" }
        override fun onSoundMute() { events += "mute" }
        override fun onStreamQualitiesReceived(qualities: List<StreamQuality>) {}
        override fun onQualityChanged(quality: StreamQuality?) {}
        override fun onAudioTracksReceived(audioTracks: List<AudioTrack>) {}
        override fun onSelectedAudioTrackChanged(audioTrack: AudioTrack?) {}
        override fun onSubtitleTracksReceived(subtitleTracks: List<SubtitleTrack>) {}
        override fun onSelectedSubtitleTrackChanged(subtitleTrack: SubtitleTrack?) {}
        override fun onAutoModeEnabled(isEnabled: Boolean) {}
    }

    @Test
    fun muteAndUnmuteReachTheListenerOnlyOnAChange() {
        val player = ExoVideoPlayer(RuntimeEnvironment.getApplication(), "tv-test", logger, decryptor)
        // The listener is set before the first mute so that change is reported.
        player.mediaListener = mediaListener

        player.mute()
        // A second mute leaves the state as it is and must not send another event, so events ends
        // up with a single "mute".
        player.mute()
        assertTrue(player.isMuted)
        player.unmute()

        assertFalse(player.isMuted)
        assertEquals(listOf("mute", "unmute"), events)
        // The log text is matched exactly, so rewording that message in mute breaks this check.
        assertTrue(logged.contains("mute: muting"))
    }

    @Test
    fun fillScreenWithCropCoversTheWholeScreenForAWideVideo() {
        val context = RuntimeEnvironment.getApplication()
        val player = ExoVideoPlayer(context, "tv-test", logger, decryptor)
        val frame = FrameLayout(context)
        val surface = SurfaceView(context)
        // The surface starts at the screen's size, 1920 by 1080.
        frame.addView(surface, FrameLayout.LayoutParams(1920, 1080))
        // Measuring the frame exactly gives it a measured size of 1920 by 1080 before the ratio is
        // applied.
        frame.measure(MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY))
        // initInternal receives the frame and the surface it may resize, and the other views are
        // new, unattached ones.
        player.initInternal(FrameLayout(context), frame, surface, ProgressBar(context), ImageView(context))

        // Reports a 2000 by 1000 video, a 2:1 aspect, before the ratio is set.
        player.updateVideoParams(2000, 1000)
        // Setting the ratio resizes the surface. Its height stays 1080 and its width becomes 1080
        // × 2 = 2160, which is 240 pixels wider than the screen.
        player.ratio = VideoRatio.SURFACE_FIT_SCREEN_WITH_CROP

        // A 2:1 picture keeps the screen's height and is cropped at the sides, not letterboxed
        assertEquals(2160 to 1080, surface.layoutParams.width to surface.layoutParams.height)
    }
}
