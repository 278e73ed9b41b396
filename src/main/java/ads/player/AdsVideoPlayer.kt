/*
 * The listener updates whichever progress bar, curtain and error view the latest initInternal
 * handed in. This lets a recreated screen take over a running player without rebuilding it; only
 * the surface is rebound. After releaseAdsSession forgets the player and the views, the next
 * initInternal builds a fresh player. updateAdsSurfaceViewSize resizes the surface that was handed
 * in last.
 */
package ads.player

import android.content.Context
import android.util.Size
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.updateLayoutParams
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import app.drm.keys.KeySource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

/**
 * The player of the player screens (player.ui.BasePlayerFragment): a media3 player shown on the
 * screen's surface, with its loading indicator, curtain and error view. The player is made at the
 * first [initInternal], which each later call hands the screen's current views, and lives until
 * [releaseAdsSession] ends the session of the content and its ads.
 */
class AdsVideoPlayer(
    private val context: Context,
    private val userAgent: String,
    private val logger: Logger2,
    private val gsDrmDecryptor: KeySource,
) {
    /**
     * Null before the first initInternal and after releaseAdsSession.
     */
    var player: ExoPlayer? = null
        private set

    private var progressBar: ProgressBar? = null
    private var curtainImg: ImageView? = null
    private var errorView: View? = null
    private var surfaceView: SurfaceView? = null

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // The progress bar shows only while buffering; ready, idle and ended all hide it.
            progressBar?.visibility = if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.INVISIBLE
        }

        override fun onRenderedFirstFrame() {
            // The curtain covers the surface until the first video frame is drawn; nothing here
            // shows it again.
            curtainImg?.visibility = View.INVISIBLE
        }

        override fun onPlayerError(error: PlaybackException) {
            // On an error the spinner hides and the error view shows; the player and the curtain
            // are left as they are.
            logger.error(tag, "onPlayerError: ${error.errorCodeName}", error)
            progressBar?.visibility = View.INVISIBLE
            errorView?.visibility = View.VISIBLE
        }
    }

    fun initInternal(
        videoContainer: FrameLayout?,
        surfaceView: SurfaceView?,
        progressBar: ProgressBar?,
        curtainImg: ImageView?,
        errorView: View?,
    ) {
        logger.debug(tag, "initInternal: container = $videoContainer, surface = $surfaceView")
        this.progressBar = progressBar
        this.curtainImg = curtainImg
        this.errorView = errorView
        this.surfaceView = surfaceView
        // The listener is added only to a newly built player, so repeated calls never register it
        // twice.
        val player = player ?: ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(DefaultHttpDataSource.Factory().setUserAgent(userAgent)))
            .build()
            .also {
                it.addListener(listener)
                player = it
            }
        player.setVideoSurfaceView(surfaceView)
    }

    fun releaseAdsSession() {
        logger.debug(tag, "releaseAdsSession: player = $player")
        // With no player this does nothing, so a second call only clears the fields.
        player?.run {
            removeListener(listener)
            release()
        }
        // The views are dropped too, so the released session holds no screen's views.
        player = null
        progressBar = null
        curtainImg = null
        errorView = null
        surfaceView = null
    }

    /**
     * Gives the screen's surface the size of the ad's frame.
     */
    suspend fun updateAdsSurfaceViewSize(size: Size) = withContext(Dispatchers.Main) {
        // Layout params are changed on the main thread; nothing happens when no surface was given.
        surfaceView?.updateLayoutParams {
            width = size.width
            height = size.height
        }
    }

    companion object {
        val tag: String = AdsVideoPlayer::class.java.simpleName
    }
}
