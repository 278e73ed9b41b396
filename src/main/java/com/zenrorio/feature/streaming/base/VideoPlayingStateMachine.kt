/*
 * Contract for a state machine that drives playback: its own methods take lifecycle and user
 * commands, and the State interface lists the events a state can receive. Every State method
 * defaults to an empty body, so a state overrides only the events it handles and ignores the rest.
 * Output leaves through PlayingCallback and ViewController, and PlayerInternalEventsListener
 * reports when the player is gone, resumed or changes mode.
 */
package com.zenrorio.feature.streaming.base

import com.zenrorio.videoplayer.core.StreamingConfig

interface VideoPlayingStateMachine {

    interface PlayerInternalEventsListener {
        fun onPlayerGone()
        fun onPlayerResumed()
        fun onPlayingModeChanged()
    }

    fun onPause()
    fun onResume()
    fun onStop()
    fun stop()
    fun pause()
    fun resumePlaying()
    fun enterRewindMode()
    fun continueWithNext()
    fun rewind(progress: Long)
    fun skipAd()
    fun release()
    fun restartPlaying()

    val lastError: Throwable?
    val isPlaying: Boolean
    val isError: Boolean
    val isAd: Boolean
    val isPause: Boolean

    interface State {
        /**
         * Both ad flags default to false, so omitted arguments mean no forced ad reset here and no
         * suppressed reset in restartPlaying.
         */
        fun streamConfigGenerated(config: StreamingConfig, forceResetAdsState: Boolean = false) {}
        fun playingStarted() {}

        fun restartPlaying(disableAdsReset: Boolean = false) {}
        fun stop() {}
        fun onStop() {}
        fun pause() {}
        fun resumePlaying() {}
        fun enterRewindMode() {}
        fun continueWithNext() {}
        fun rewind(progress: Long) {}
        fun fail(throwable: Throwable) {}
        fun onResume() {}
        fun onPause() {}
        fun release() {}
        fun validated() {}
    }

    interface PlayingCallback {
        fun onStartStreaming()
        fun onRestartStreaming()
    }

    interface ViewController {

        fun setBackground(isLive: Boolean = false)
        fun resetBackground()

        fun showError(error: Throwable)
        fun showLoading()
        fun hideError()
        fun hideLoading()
        fun hideBackground()
        fun allowedAgeRatingStarted()
        fun notifyPaused()
    }
}
