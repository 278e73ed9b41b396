/*
 * Holds the stream state shared by concrete players and routes play, restart, stop, quality and
 * auto-mode requests to the abstract playerHandler, while pause and resume go through the abstract
 * pauseImpl and resumeImpl hooks. initInternal binds the host views and registers this object as
 * the surface callback and a layout listener on the frame, and release undoes that binding.
 * Whenever the ratio or the frame's bounds change, updateVideoFrame resizes the SurfaceView with
 * PlayerEventHandler.calculateTargetFrameSize. play and resume fill the URL, position, duration
 * and content id fields, and reset clears them.
 */
package com.zenrorio.videoplayer

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.common.ad.Ad
import com.zenrorio.videoplayer.common.ad.AdAction
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.StreamingConfig
import com.zenrorio.videoplayer.core.VideoPlayer
import com.zenrorio.videoplayer.core.VideoPlayer.LoadingListener
import com.zenrorio.videoplayer.core.VideoPlayer.PlayerEventListener
import com.zenrorio.videoplayer.core.VideoPlayer.StatisticsListener
import com.zenrorio.videoplayer.core.VideoPlayer.VodDurationListener

@Suppress("LeakingThis")
abstract class BaseVideoPlayer : VideoPlayer, SurfaceHolder.Callback {
    protected var isReleased = true

    protected var adUrl: String? = null
    protected var streamUrl: String? = null
    protected var pauseConfig: StreamingConfig? = null

    protected var videoWidth: Int = 0
    protected var videoHeight: Int = 0
    protected var mRatio: VideoRatio = VideoRatio.SURFACE_BEST_FIT

    protected var mPlayerListener: PlayerEventListener? = null

    protected var mContentId: String? = null
    protected var mQuality: StreamQuality? = null

    /**
     * The default listener toggles the progress bar through showLoading and hideLoading, and
     * setLoadingListener can replace it or set it to null.
     */
    protected var mLoadingListener: LoadingListener? = object : VideoPlayer.LoadingListener {
        override fun onLoadingShown() {
            Log.d(TAG, "onLoadingShown")
            showLoading()
        }

        override fun onLoadingHidden() {
            Log.d(TAG, "onLoadingHidden")
            hideLoading()
        }
    }
    protected var mVodDurationListener: VodDurationListener? = null

    /**
     * Copied from the config by play and by resume's restart path, and cleared by reset.
     */
    protected var playingPositionInSeconds: Long? = null
    protected var playingDurationInSeconds: Long? = null

    private val eventHandler = PlayerEventHandler()

    abstract val playerHandler: VideoPlayerHandler

    protected var mPlayerHolder: ViewGroup? = null
    protected var mSurfaceView: SurfaceView? = null
    protected var mSurfaceHolder: SurfaceHolder? = null
    protected var mSurfaceFrame: ViewGroup? = null
    protected var mProgressBar: ProgressBar? = null
    protected var mCurtain: ImageView? = null

    open var ad: Ad? = null

    override fun clickAd() = processAdAction(AdAction.CLICKED)

    /**
     * The setter calls updateVideoFrame, so a new mode takes effect at once if the video size and
     * views are already known.
     */
    override var ratio: VideoRatio
        set(value) = run {
            Log.d(TAG, "setVideoRatio: $value")
            mRatio = value
            updateVideoFrame()
        }
        get() = mRatio

    /**
     * The trailing run {} turns the nullable result into Unit so the expression body fits the
     * interface; the call does nothing while mCurtain is null, as before initInternal.
     */
    override fun setCurtainBackgroundFromDrawable(drawable: Drawable) = mCurtain?.setImageDrawable(drawable).run {}

    override fun setCurtainBackgroundFromResource(resourceId: Int) = mCurtain?.setImageResource(resourceId).run {}

    override fun hideCurtain() = mCurtain?.setVisibility(View.INVISIBLE).run {}

    override fun showCurtain() = mCurtain?.setVisibility(View.VISIBLE).run {}

    override fun hideLoading() = mProgressBar?.setVisibility(View.INVISIBLE).run {}

    override fun showLoading() = mProgressBar?.setVisibility(View.VISIBLE).run {}

    /**
     * The stored config is checked by resume; a null config makes resume continue through
     * resumeImpl.
     */
    override fun pause(config: StreamingConfig?) {
        Log.d(TAG, "pause: $config")
        pauseConfig = config
        pauseImpl()
    }

    override fun skipAd() = processAdAction(AdAction.SKIPPED)

    override var statisticsListener: StatisticsListener? = null

    /**
     * Only copies the config fields and hands off to the handler, so it does not touch the views.
     */
    override fun play(config: StreamingConfig, forceResetAdsState: Boolean) {
        Log.d(TAG, "+play: $config")
        adUrl = config.adUrl
        streamUrl = config.streamUrl
        playingPositionInSeconds = config.position
        playingDurationInSeconds = config.duration
        mContentId = config.contentId
        playerHandler.coroutinePlay()
        Log.d(TAG, "-play")
    }

    /**
     * Each assignment notifies the handler, even when the value is the same or null.
     */
    override var streamQuality: StreamQuality? = null
        set(value) {
            field = value
            mQuality = value
            playerHandler.qualityChanged(500L)
        }

    /**
     * Only stores the size and does not call updateVideoFrame, so the new size is applied on the
     * next ratio change or frame layout change.
     */
    override fun updateVideoParams(width: Int, height: Int) {
        Log.d(TAG, "updateVideoParams: ${width}x$height")
        videoWidth = width
        videoHeight = height
    }

    /**
     * Synchronized with initInternal on the same monitor, so a bind and an unbind cannot
     * interleave; the layout listener is removed first so no further frame updates are triggered
     * by layout.
     */
    @Synchronized
    override fun release() {
        Log.d(TAG, "+release: isReleased=$isReleased")
        mSurfaceFrame?.removeOnLayoutChangeListener(layoutChangeListener)

        mSurfaceFrame?.run {
            removeView(mProgressBar)
            mSurfaceFrame = null
        }

        mSurfaceHolder?.run {
            removeCallback(this@BaseVideoPlayer)
            mSurfaceHolder = null
        }
        mSurfaceView = null
        mPlayerHolder = null
        Log.d(TAG, "-release")
    }

    abstract fun pauseImpl()

    /**
     * Clears stream and ad state only; views, listeners, ratio and video size are kept.
     */
    override fun reset() {
        adUrl = null
        streamUrl = null
        playingPositionInSeconds = null
        playingDurationInSeconds = null
        this.mContentId = null
        this.mQuality = null
        this.ad = null
        this.pauseConfig = null
    }

    /**
     * A pause config is acted on only if it has a non-null adUrl that differs from the current
     * one: paused with adUrl "b" while "a" plays copies the fields and restarts, but the same ad
     * or a null adUrl falls through to resumeImpl. pauseConfig is cleared in both cases, so a
     * second resume calls resumeImpl.
     */
    override fun resume() {
        Log.d(TAG, "resume: pauseConfig=$pauseConfig")
        (pauseConfig?.let {
            if (it.adUrl != null && it.adUrl != adUrl) it else null
        })?.let {
            adUrl = it.adUrl
            streamUrl = it.streamUrl
            playingPositionInSeconds = it.position
            playingDurationInSeconds = it.duration
            this.mContentId = it.contentId
            restart()
        } ?: run {
            resumeImpl()
        }
        pauseConfig = null
    }

    override fun restart() = playerHandler.coroutineRestart()

    abstract fun autoModeEnabledImpl()

    override fun setAutoMode() = playerHandler.autoModeEnabled(500L)

    abstract fun resumeImpl()

    /**
     * The non-null assertions below hold because each field was just assigned from a non-null
     * parameter.
     */
    @Synchronized
    override fun initInternal(
        playerHolder: ViewGroup,
        surfaceFrame: FrameLayout,
        surfaceView: SurfaceView,
        progressBar: ProgressBar,
        curtain: ImageView
    ) {
        Log.d(TAG, "+initInternal: isReleased=$isReleased")
        mPlayerHolder = playerHolder
        mSurfaceFrame = surfaceFrame
        mSurfaceView = surfaceView
        mProgressBar = progressBar
        mCurtain = curtain

        mSurfaceHolder = mSurfaceView!!.getHolder()
        mSurfaceHolder!!.addCallback(this)
        mSurfaceView!!.isFocusableInTouchMode = false
        mSurfaceView!!.isFocusable = false
        mSurfaceFrame!!.addOnLayoutChangeListener(layoutChangeListener)
        Log.d(TAG, "-initInternal")
    }

    /**
     * Replaces the default listener that toggles the progress bar; null leaves no listener.
     */
    override fun setLoadingListener(loadingListener: LoadingListener?) {
        this.mLoadingListener = loadingListener
    }

    override fun setPlayerListener(playerListener: PlayerEventListener?) {
        mPlayerListener = playerListener
    }

    override fun setVodDurationListener(vodDurationListener: VodDurationListener?) {
        this.mVodDurationListener = vodDurationListener
    }

    abstract fun qualityChangedImpl()

    override fun stop() = playerHandler.coroutineStop()

    /**
     * The surface callbacks below only log.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        Log.d(TAG, "surfaceChanged: $holder")
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        Log.d(TAG, "surfaceCreated: $holder")
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Log.d(TAG, "surfaceDestroyed: $holder")

    }

    protected fun updateVideoFrame() {
        Log.d(TAG, "updateVideoFrame() called")

        fun update() {
            // Also keeps a zero height from reaching the aspect-ratio division in
            // calculateTargetFrameSize.
            if (videoWidth <= 0 || videoHeight <= 0) {
                Log.d(TAG, "updateVideoFrame: invalid video size ${videoWidth}x$videoHeight, do nothing")
                return
            }
            val surfaceFrame = mSurfaceFrame ?: run {
                Log.d(TAG, "updateVideoFrame: mSurfaceFrame is null, do nothing")
                return
            }
            val surfaceView = mSurfaceView ?: run {
                Log.d(TAG, "updateVideoFrame: mSurfaceView is null, do nothing")
                return
            }

            Log.d(TAG, "updateVideoFrame: updating SurfaceView size")
            // Uses the frame's measured size; for a 1920x1080 video in a 1000x1000 frame with
            // SURFACE_BEST_FIT the video is wider, so height becomes 1000 / 1.778 = 562.5, floored
            // to 1000x562.
            val targetSize = eventHandler.calculateTargetFrameSize(
                videoWidth, videoHeight,
                surfaceFrame.measuredWidth, surfaceFrame.measuredHeight,
                this.ratio
            )
            val layoutParams = surfaceView.layoutParams
            // Reassigning layoutParams requests a new layout, so it is skipped when the size
            // already matches.
            if (layoutParams.width == targetSize.width && layoutParams.height == targetSize.height) {
                Log.d(TAG, "updateVideoFrame: size did not change")
            } else {
                surfaceView.layoutParams = layoutParams.apply {
                    width = targetSize.width
                    height = targetSize.height
                }
                Log.d(TAG, "updateVideoFrame: changed SurfaceView size to $targetSize")
            }
        }

        // The local copy allows a smart cast, since the field can change between the check and the
        // use.
        val mSurfaceFrame = mSurfaceFrame
        // Inside a layout pass the update runs later on the frame's queue; it then rereads the
        // fields, so after release it finds null views and returns.
        if (mSurfaceFrame != null && mSurfaceFrame.isInLayout()) {
            // During a layout pass the size update is deferred to the main thread's message queue.
            Log.d(TAG, "updateVideoFrame: we are in layout pass, post video size update to main thread event loop")
            mSurfaceFrame.post {
                update()
            }
        } else {
            update()
        }
    }

    /**
     * Callbacks with identical old and new bounds are ignored, so only real resizes or moves of
     * the frame recompute the video size.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
            return@OnLayoutChangeListener
        }
        updateVideoFrame()
    }

    companion object {
        private const val TAG = "BaseVideoPlayer INJECTOR"
    }

}
