/*
 * Base class for a player that draws video into a SurfaceView inside a container and keeps the
 * shared playback state for subclasses. initInternal connects the views and registers this object
 * as the surface callback and as a layout listener on the container. Container layout changes and
 * videoRatio changes both resize the SurfaceView from contentVideoSize. play copies a
 * PlaybackConfig into the protected fields, pauseWithConfig stores a config that resume may
 * replay, reset clears the media fields and release detaches the views. Subclasses supply the
 * player-specific steps through the abstract methods and playerController.
 */
package app.player2

import ads.model.MidrollsInfo
import android.util.Size
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import playback.PlaybackConfig
import app.player2.control.PlaybackControl
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.StreamQuality

abstract class SurfaceVideoPlayer : PlaybackControl, SurfaceHolder.Callback {

    /**
     * Set only by initInternal and cleared by release; resizing reads its measured size, so before
     * initInternal or after release no size update happens.
     */
    protected var container: ViewGroup? = null
        private set
    protected var surfaceView: SurfaceView? = null
        private set
    private var surfaceHolder: SurfaceHolder? = null
    private var loadingView: ProgressBar? = null
    private var posterView: ImageView? = null

    /**
     * Starts as true; in this class it is only read in log messages.
     */
    protected var released: Boolean = true

    /**
     * Set by pauseWithConfig and cleared by resume and release.
     */
    protected var paused: Boolean = false

    /**
     * Source video size used for fitting; while it is null, updateSurfaceViewsSizes only logs.
     */
    protected var contentVideoSize: Size? = null
    protected var streamId: String? = null
        private set
    protected var tracks: List<Any?> = emptyList()
    protected var subtitles: MidrollsInfo? = null
    protected var title: String? = null
    protected var startPosition: Long? = null
    protected var endPosition: Long? = null
    protected var url: String? = null
        private set
    protected var quality: StreamQuality? = null
        private set

    open var eventListener: PlaybackControl.EventListener? = null

    /**
     * Every assignment re-fits the SurfaceView at once, even when the new value equals the old
     * one.
     */
    override var videoRatio = VideoRatio.SURFACE_BEST_FIT
        set(value) {
            logD(TAG, "setVideoRatio: $value")
            field = value
            updateSurfaceViewsSizes()
        }

    /**
     * Config captured by pauseWithConfig; resume consumes it and then clears it, and reset clears
     * it too.
     */
    protected var pauseConfig: PlaybackConfig? = null
        private set

    abstract val playerController: PlaybackController

    protected var listener: PlaybackControl.Listener? = null
        private set

    protected var playbackStateListener: PlaybackControl.StateListener? = null
        private set

    /**
     * Bridges loading events to the loading view; INVISIBLE hides the spinner but keeps its layout
     * space.
     */
    protected val loadingCallback = object : PlaybackControl.LoadingCallback {
        override fun onLoadingShown() {
            logD(TAG, "onLoadingShown")
            showLoading()
        }

        override fun onLoadingHidden() {
            logD(TAG, "onLoadingHidden")
            hideLoading()
        }
    }

    open fun hideImage() {
        posterView?.visibility = View.INVISIBLE
    }

    override fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    open fun hideLoading() {
        loadingView?.visibility = View.INVISIBLE
    }

    /**
     * Stores the choice in both quality fields, then calls onSeekEnd on the controller.
     */
    override fun selectQuality(quality: StreamQuality?) {
        lastQuality = quality
        this.quality = quality
        playerController.onSeekEnd(500L)
    }

    /**
     * Synchronized together with release on this instance, so the two do not interleave. sv and
     * container must be non-null, because the !! operators throw NullPointerException otherwise;
     * the SurfaceView is also made unfocusable.
     */
    @Synchronized
    open fun initInternal(
        container: FrameLayout?,
        sv: SurfaceView?,
        loadingView: ProgressBar?,
        posterView: ImageView?,
        segmentView: View?
    ) {
        logD(TAG, "+initInternal: isReleased=$released")
        this.container = container
        this.surfaceView = sv
        this.loadingView = loadingView
        this.posterView = posterView
        val sh = sv!!.holder
        surfaceHolder = sh
        sh!!.addCallback(this)
        sv.isFocusableInTouchMode = false
        sv.isFocusable = false
        // From here on, any change of the container bounds triggers updateSurfaceViewsSizes;
        // release removes this listener again.
        container!!.addOnLayoutChangeListener(layoutListener)
        logD(TAG, "-initInternal")
    }

    open fun resumePlayer() {
        playerController.stopPlayback()
    }

    override fun seekBackward() {
        playerController.onSeekStart(500L)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        logD(TAG, "surfaceChanged: $holder")
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        logD(TAG, "surfaceCreated: $holder")
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        logD(TAG, "surfaceDestroyed: $holder")
    }

    open fun showImage() {
        posterView?.visibility = View.VISIBLE
    }

    /**
     * Shared entry point for the videoRatio setter and the layout listener; it resizes only when a
     * video size is known.
     */
    protected open fun updateSurfaceViewsSizes() {
        logD(TAG, "updateSurfaceViewsSizes() called")
        contentVideoSize?.let {
            updateContentSurfaceViewSize(it)
        } ?: logD(TAG, "updateSurfaceViewsSizes: contentVideoSize is null")
    }

    protected fun updateContentSurfaceViewSize(size: Size) {
        logD(TAG, "updateContentSurfaceViewSize() called")
        val view = surfaceView
        if (view == null) {
            logW(TAG, "updateContentSurfaceViewSize: mSurfaceView is null, do nothing")
            return
        }
        updateSurfaceViewSize(view, size)
    }

    /**
     * Skips invalid sizes, so a 1920x0 video returns early, and it also skips when there is no
     * container. Otherwise FrameSizeCalculator maps the video size, the container's measured size
     * and videoRatio to a target SurfaceView size.
     */
    protected fun updateSurfaceViewSize(surfaceView: SurfaceView, size: Size) {
        logD(TAG, "updateSurfaceViewSize() called with: view = $surfaceView, size = $size")
        if (size.width <= 0 || size.height <= 0) {
            logW(TAG, "updateSurfaceViewSize: invalid video size $size, do nothing")
            return
        }
        val parent = container
        if (parent == null) {
            logW(TAG, "updateSurfaceViewSize: mSurfaceFrame is null, do nothing")
            return
        }
        val changeSize = {
            logD(TAG, "updateSurfaceViewSize: updating SurfaceView size")
            val newSize = FrameSizeCalculator.calculateTargetFrameSize(
                size.width, size.height, parent.measuredWidth,
                parent.measuredHeight, videoRatio
            )
            logD(TAG, "updateSurfaceViewSize: new size is $newSize")
            val oldLayoutParams = surfaceView.layoutParams
            if (oldLayoutParams.width == newSize.width && oldLayoutParams
                    .height == newSize.height
            ) {
                logD(TAG, "updateSurfaceViewSize: size did not change")
            } else {
                // This is the same params object as before; assigning it back to the view is what
                // makes the new width and height take effect.
                val newLayoutParams = surfaceView.layoutParams
                newLayoutParams.width = newSize.width
                newLayoutParams.height = newSize.height
                surfaceView.layoutParams = newLayoutParams
                logD(TAG, "updateSurfaceViewSize: changed SurfaceView size to $newSize")
            }
        }
        // While the parent is in a layout pass, the change is posted so that it runs after the
        // pass instead of inside it.
        if (parent.isInLayout) {
            logD(TAG, "updateSurfaceViewSize: we are in layout pass, post video size update to main thread event loop")
            parent.post(changeSize)
        } else {
            changeSize()
        }
    }

    override fun setMuted(muted: Boolean) {
        playerController.onPlayStateChanged(muted);
    }


    /**
     * Synchronized with initInternal. It undoes the wiring from initInternal and removes the
     * loading view from the container, but it keeps the media fields until reset.
     */
    @Synchronized
    override fun release() {
        logD(TAG, "+release: isReleased=$released")
        container?.removeOnLayoutChangeListener(layoutListener)
        if (container != null) {
            container!!.removeView(loadingView)
            container = null
        }

        surfaceHolder?.removeCallback(this)
        surfaceHolder = null

        // todo: should we release the accumulated values here?
        surfaceView = null
        paused = false

        logD(TAG, "-release")
    }


    /**
     * Clears only the media state and the pending pause config; the views, paused and videoRatio
     * stay as they are.
     */
    override fun reset() {
        tracks = emptyList()
        streamId = null
        subtitles = null
        title = null
        startPosition = null
        endPosition = null
        url = null
        quality = null
        pauseConfig = null
    }


    /**
     * Example: the pause config has tracks [B] while the current tracks are [A], so its fields are
     * copied and resumePlayer runs. With tracks [A], or with no tracks, the config is dropped and
     * onResumeWithoutConfig runs instead. quality is never taken from the config.
     */
    override fun resume() {
        logD(TAG, "resume: pauseConfig=$pauseConfig")
        paused = false
        var config: PlaybackConfig? = pauseConfig
        // A paused config is only replayed when it brings tracks other than the current ones
        if (config != null && (config.tracks.isEmpty() || config.tracks == tracks)) {
            config = null
        }
        if (config != null) {
            tracks = config.tracks
            streamId = config.streamId
            subtitles = config.subtitles
            title = config.title
            startPosition = config.startPosition
            endPosition = config.endPosition
            url = config.url
            resumePlayer()
        } else {
            onResumeWithoutConfig()
        }
        // Cleared on both paths, so a second resume without a new pause goes through
        // onResumeWithoutConfig.
        pauseConfig = null
    }

    abstract fun onResumeWithoutConfig()

    /**
     * The config and the paused flag are set before onPause, so the subclass already sees both
     * during that call.
     */
    override fun pauseWithConfig(config: PlaybackConfig) {
        logD(TAG, "pause: $config")
        pauseConfig = config
        paused = true
        onPause()
    }

    abstract fun onPause()

    abstract fun releasePlayer()

    /**
     * Overwrites the media fields from the config, then calls stop on the controller; quality and
     * pauseConfig keep their values.
     */
    override fun play(config: PlaybackConfig, muted: Boolean) {
        logD(TAG, "+play: $config")
        tracks = config.tracks
        streamId = config.streamId
        subtitles = config.subtitles
        title = config.title
        startPosition = config.startPosition
        endPosition = config.endPosition
        url = config.url

        playerController.stop()

        logD(TAG, "-play")
    }

    abstract fun initPlayer()

    abstract fun setVideoMode(video: Boolean)

    abstract fun playVideo()

    abstract fun onReset()

    override fun setDurationListener(listener: PlaybackControl.Listener?) {
        this.listener = listener
    }

    override fun setStateListener(listener: PlaybackControl.StateListener?) {
        this.playbackStateListener = listener
    }


    /**
     * Only stores the value; no call reaches the controller from here.
     */
    override fun setSubtitleTrack(subtitles: MidrollsInfo?) {
        this.subtitles = subtitles
    }

    companion object {
        /**
         * Uses the simple name of SurfaceVideoPlayer itself, not of the subclass, plus a fixed
         * suffix.
         */
        private val TAG = SurfaceVideoPlayer::class.java.simpleName + " INJECTOR"
    }

    /**
     * Reacts only to a real change of bounds; for example, a container that goes from right=1920
     * to right=1280 triggers a resize, while a relayout with the same bounds does not.
     */
    private val layoutListener: View.OnLayoutChangeListener =
        object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int,
                bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
                oldBottom: Int
            ) {
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    updateSurfaceViewsSizes()
                }
            }
        }

    /**
     * Written by selectQuality.
     */
    private var lastQuality: StreamQuality? = null
}
