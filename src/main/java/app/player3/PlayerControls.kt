/*
 * Defines the transport and lifecycle contract that BasePlayerPresenter reaches through
 * getPlayerControls(). It also defines nested listener contracts for player events, view
 * visibility, playback state and track changes.
 */
package app.player3

import playback.PlaybackConfig

interface PlayerControls {

    val isActive: Boolean
    val isSeekable: Boolean
    fun isPrepared(): Boolean


    fun stop()
    fun pause()
    fun resume()
    fun play()
    fun start()

    fun onPause()
    fun onResume()
    fun seekTo(timeMs: Long)
    fun release()

    interface PlayerEventsListener {

        fun seekTo(timeMs: Long)
        fun start()
        fun onError(cause: Throwable)
        fun play()
        fun hideControls()
        // Callers may omit the flag, which then defaults to false. Overrides inherit this default
        // and cannot declare their own.
        fun restartPlaying(isStoppingPlayback: Boolean = false)
        fun onCompleted()
        fun showControls()
        // Has an empty default body, so an implementer has to override it only when it uses the
        // generated config. isSkipDialogsDisplay defaults to false.
        fun streamConfigGenerated(
            config: PlaybackConfig,
            isSkipDialogsDisplay: Boolean = false
        ) {
        }

        fun onPause()
        fun onResume()
        fun pause()
        fun release()
        fun stop()
    }

    interface PlayerVisibilityListener {

        fun showLoading()
        fun hideLoading()
        fun showPlaceholder()
        fun showError(cause: Throwable?)
        fun hideError()
        fun showControls()

        fun hideControls()
        fun showPlayer()

        fun hidePlayer()
        /**
         * When the argument is omitted, hasChannelSwitch is false.
         */
        fun setBackground(hasChannelSwitch: Boolean = false)
    }

    interface PlayerStateListener {

        fun onPlaybackStarted()
        fun onPlaybackPaused()

        fun onPlaybackStopped()
    }

    interface PlayerTrackListener {

        fun onTracksUpdated()
        fun onTracksCleared()
    }
}
